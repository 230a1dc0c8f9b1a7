/*
 * Sends the outcome of a dividends request into CoInfoDividendsFragment's dividends field and
 * makes that fragment reload.
 */
package hk.com.lanberel.ui.fragment;

import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;

/**
 * Answer of a CoInfoDividendsRequest. Mode 5: the dividends go to the fragment, a failure clears them.
 */
public final class DividendsRequestCallback {
    public final CoInfoDividendsFragment fragment;
    public final int mode;

    public DividendsRequestCallback(CoInfoDividendsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    public final void onRequestSuccess(CoInfoDividends result) {
        // Callbacks made with any other mode do nothing on success or on failure.
        if (mode == 5) {
            fragment.dividends = result;
            fragment.reloadData();
        }
    }

    public final void onRequestFailure(Exception e) {
        if (mode == 5) {
            // Clearing before reloadData means a failed request shows no dividends rather than
            // older ones.
            fragment.dividends = null;
            fragment.reloadData();
        }
    }
}
