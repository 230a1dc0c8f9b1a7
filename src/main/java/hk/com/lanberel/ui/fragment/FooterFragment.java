/*
 * Shows a page titled with its market and, while the page is registered, takes AppSession
 * responses. registerCallbacks takes the callback and asks QuoteSubscriptionManager to refresh.
 * Each portfolio_response restarts a CountdownRefreshTimer from that response's last-updated time,
 * written into footerView. unregisterCallbacks releases the callback and cancels the timer, so no
 * countdown keeps running while the page is hidden.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.portfolio_response;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;
import session.QuoteSubscriptionManager;

import base.AppFragment;

/**
 * Trade-detail fourth page for one market, with a footer counting down to the next portfolio
 * refresh while the page is shown.
 */
public class FooterFragment extends AppFragment implements OrderInputCallback {
    public TextView footerView;
    public CountDownTimer refreshTimer;

    /**
     * The market goes into the arguments bundle, which is kept when the fragment is re-created,
     * unlike a plain field.
     */
    public static FooterFragment newInstance(String market) {
        FooterFragment fragment = new FooterFragment();
        Bundle args = new Bundle();
        args.putString("currentMarket", market);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "currentMarket" argument fills the page-title placeholder.
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(getString(R.string.CN_trade_detail_page_title, getArguments().getString("currentMarket")));
        footerView = (TextView) rootView.findViewById(R.id.footerTextView);
        return rootView;
    }

    @Override
    public final void registerCallbacks() {
        AppSession.instance.setCallback(this);
        QuoteSubscriptionManager.refresh();
    }

    @Override
    public final void unregisterCallbacks() {
        AppSession.instance.setCallback(null);
        // The null check covers a page hidden before any portfolio answer has started a timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public final void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        if (message instanceof portfolio_response) {
            // The old timer goes into restart, and the returned timer is stored so that
            // unregisterCallbacks cancels the current one.
            refreshTimer = CountdownRefreshTimer.restart(refreshTimer, this, footerView, message.__lastUpdated, 4);
        }
    }
}
