package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

import base.AppFragment;
import session.AppSession;
import session.QuoteSubscriptionManager;

/**
 * After-login market tab with a footer line that starts with footerPrefix. While shown, the footer
 * counts down to the next refresh (CountdownRefreshTimer mode 0), whose end taps the refresh button.
 */
public class QuoteFooterFragment extends AppFragment implements View.OnClickListener {
    public TextView footerView;
    public String footerPrefix = "";
    public ImageButton refreshButton;
    public CountDownTimer refreshTimer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_quote_footer, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(R.string.quote_title);
        footerView = (TextView) rootView.findViewById(R.id.footerTextView);
        footerView.setText(footerPrefix);
        refreshButton = (ImageButton) rootView.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Starts the countdown again. As in CnPortfolioFragment, an interval of 0 or less disables it
     * and the extra 100 ms makes the first tick show the whole seconds.
     */
    @Override
    public final void onShow() {
        onHide();
        long interval = AppSession.instance.getUserSetting().getPortfolioAutoRefreshTimeInterval();
        if (interval > 0) {
            refreshTimer = new CountdownRefreshTimer(this, interval + 100, refreshButton, 0).start();
        }
    }

    @Override
    public final void onHide() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /** The refresh button: refreshes now and restarts the countdown. */
    @Override
    public final void onClick(View view) {
        QuoteSubscriptionManager.refresh();
        onShow();
    }
}
