/*
 * Reuses ActionBarFragment's button wiring on the CN layout and adds a header text, kept in
 * headerLogoText and written each time updateViews runs.
 */
package hk.com.lanberel.ui.fragment;

import android.view.View;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * CN-style top bar: a header text ("code name"), the right-drawer button and a portfolio refresh
 * button.
 */
public class CNActionBarFragment extends ActionBarFragment {

    public String headerLogoText = "";

    public CNActionBarFragment() {
        // Set in the constructor so it is already in place when the base onCreateView inflates
        // layoutId.
        layoutId = R.layout.view_cn_action_bar;
    }

    @Override
    public void updateViews() {
        // The base class first applies the bar's visibility and the right-drawer button, then the
        // header text is written.
        super.updateViews();
        if (rootView != null) {
            ((TextView) rootView.findViewById(R.id.headerLogoTextView)).setText(headerLogoText);
        }
    }

    /**
     * Text set before the view exists is stored and shown when onCreateView calls updateViews.
     */
    public void setheaderLogoTextViewStr(String text) {
        this.headerLogoText = text;
        updateViews();
    }

    /**
     * Call this only after onCreateView; before that rootView is null.
     */
    public View getPortfolioRefreshButton() {
        return rootView.findViewById(R.id.portfolioRefreshButton);
    }
}
