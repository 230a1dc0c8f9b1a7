package runnables;

import java.util.HashMap;

import hk.com.lanberel.ui.activity.CNMarketDetailActivity;

/**
 * A quote update handed on later. Mode 12: to the screen's chart fragment.
 */
public final class ResultMessage implements Runnable {

    public final int mode;
    public final CNMarketDetailActivity activity;
    public final HashMap<Integer, String> quoteData;
    /** false for every caller. */
    public final boolean flag;

    public ResultMessage(CNMarketDetailActivity activity, HashMap<Integer, String> quoteData, int mode, boolean flag) {
        this.mode = mode;
        this.activity = activity;
        this.quoteData = quoteData;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 12:
                activity.chartFragment.setQuoteData(quoteData);
                return;
        }
    }
}
