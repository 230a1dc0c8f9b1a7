/*
 * Adds a refresh footer to the outstanding-orders list. Once the view exists, the footer text view
 * is looked up. Each order or portfolio reply passes the old timer, this fragment, the footer and
 * the reply's __lastUpdated to CountdownRefreshTimer.restart, and the result becomes the stored
 * timer. Pausing refresh removes the session callback and cancels that timer.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.order_response;
import hk.com.lanberel.xml.model.portfolio_response;
import session.ApiCallHandle;

/**
 * Trade-detail orders page for one market: the client's outstanding orders with their row
 * actions, and a footer counting down to the next refresh from each list or portfolio reply.
 */
public class SecondaryFooterFragment extends SecOrderHistoryFragment {
    public TextView footerView;
    public CountDownTimer refreshTimer;

    /**
     * The market goes into the arguments because the parent's onResponse reads "currentMarket"
     * from them for every list reply.
     */
    public static SecondaryFooterFragment newInstance(String market) {
        SecondaryFooterFragment fragment = new SecondaryFooterFragment();
        Bundle args = new Bundle();
        args.putString("currentMarket", market);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        footerView = (TextView) getView().findViewById(R.id.footerTextView);
    }

    @Override
    public final void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        // The parent filters and shows the orders first. Only order or portfolio replies restart
        // the footer, so other messages leave the running countdown alone.
        super.onResponse(callHandle, message, errorCode);
        if (message instanceof order_response || message instanceof portfolio_response) {
            refreshTimer = CountdownRefreshTimer.restart(refreshTimer, this, footerView, message.__lastUpdated, 2);
        }
    }

    @Override
    public final void pauseRefresh() {
        super.pauseRefresh();
        // The timer stays null until the first order or portfolio reply arrives.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }
}
