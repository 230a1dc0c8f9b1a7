/*
 * Click listener for the before-login tabs: the tab at index 0 opens page 1 of the hosting
 * BeforeLoginMainActivity, and any other index opens page 2.
 */
package hk.com.lanberel.ui.fragment;

import android.view.View;

import hk.com.lanberel.ui.activity.BeforeLoginMainActivity;

public final class BeforeLoginTabClickListener implements View.OnClickListener {

    public final int index;
    public final BeforeLoginFragment fragment;

    public BeforeLoginTabClickListener(BeforeLoginFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        int page = 1;

        switch (this.index) {
            case 0:
                page = 1;
                break;
            default:
                page = 2;
                break;
        }

        // The fragment's activity must be a BeforeLoginMainActivity, or this cast throws
        // ClassCastException.
        BeforeLoginMainActivity activity = (BeforeLoginMainActivity) fragment.getActivity();
        activity.showPage(page);
    }
}
