/*
 * Inflates the page. On each show it adds the order form once as a child, makes this fragment and
 * the form's presenter the session callbacks and this fragment the market-feed callback, and
 * registers a receiver for the stock-reload and condition broadcasts; on hide all of these are
 * cleared and the timer stops. Portfolio replies pass the buying power to ConditionSettings and
 * the form and restart the footer countdown; quotes are broadcast again and copied to the
 * condition screen.
 */
package hk.com.lanberel.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import condition.ConditionSettings;
import core.BroadcastHelper;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.portfolio_response;
import ia.MarketDataFeed;
import receiver.ReceiverRegistrar;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;
import session.QuoteListener;
import session.QuoteSubscriptionManager;

import base.AppFragment;

/**
 * Trade-detail order page for one market: the order form, placed the first time the page is shown
 * and fed while it is shown with the portfolio (buying power and positions), the product in
 * ConditionSettings and that product's quote, with a footer counting down to the next refresh.
 */
public class PortfolioFragment extends AppFragment implements OrderInputCallback, QuoteListener {
    public TextView footerView;
    public OrderInputFragment orderInputFragment;
    public TradeConditionFragment conditionFragment;
    public CountDownTimer refreshTimer;
    public final FragmentReceiver stockReceiver = new FragmentReceiver(this, 2);

    /**
     * The market goes into the arguments as currentMarket. The child form receives the same
     * arguments, and registerCallbacks compares this value with the product's exchange.
     */
    public static PortfolioFragment newInstance(String market) {
        PortfolioFragment fragment = new PortfolioFragment();
        Bundle args = new Bundle();
        args.putString("currentMarket", market);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_cn_trade_order, container, false);
        footerView = (TextView) rootView.findViewById(R.id.footerTextView);
        return rootView;
    }

    @Override
    public final void registerCallbacks() {
        // The child form is created only the first time; later shows reuse it, so its state and
        // productCode carry over across a hide.
        if (orderInputFragment == null) {
            orderInputFragment = new OrderInputFragment();
            orderInputFragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.orderInputLayout, orderInputFragment).commit();
        }
        AppSession.instance.setCallback(this);
        AppSession.instance.setSecondCallback(orderInputFragment.presenter);
        MarketDataFeed.instance.setCallback(this);
        IntentFilter filter = new IntentFilter("CNReloadStock");
        filter.addAction("CNshowConditionalOrder");
        // unregisterCallbacks removes this receiver from the same global context.
        ReceiverRegistrar.register(BroadcastHelper.getGlobalContext(), stockReceiver, filter);
        QuoteSubscriptionManager.refresh();
        // The product the detail screen put in ConditionSettings, unless it is of another market
        // or the form holds it already.
        ConditionSettings settings = ConditionSettings.getInstance();
        if (AppSession.matchesMarket(getArguments().getString("currentMarket"), settings.getExchange_code())
                && !settings.getProduct_code().equals(orderInputFragment.productCode)) {
            orderInputFragment.presenter.lookup(settings.getProduct_code());
        }
    }

    @Override
    public final void unregisterCallbacks() {
        AppSession.instance.setCallback(null);
        AppSession.instance.setSecondCallback(null);
        MarketDataFeed.instance.setCallback(null);
        BroadcastHelper.getGlobalContext().unregisterReceiver(stockReceiver);
        // The timer exists only after the first portfolio reply.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public final void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        // Other replies are ignored here.
        if (message instanceof portfolio_response) {
            portfolio_response response = (portfolio_response) message;
            ConditionSettings.getInstance().total_cash = response.avail_pp_e;
            orderInputFragment.setPortfolioDataResponse(response);
            // The returned timer replaces the stored one, which unregisterCallbacks cancels; it is
            // given the reply's last-updated time.
            refreshTimer = CountdownRefreshTimer.restart(refreshTimer, this, footerView, response.__lastUpdated, 1);
        }
    }

    /**
     * The quote goes to the form as "CNReloadPrice"; an open condition screen shows its bid and ask.
     */
    @Override
    public final void onQuoteUpdate(HashMap<Integer, String> quoteData) {
        // The whole map goes into the broadcast; keys 11 and 12 below are the ones this screen
        // reads as bid and ask.
        BroadcastHelper.getGlobalContext().sendBroadcast(new Intent("CNReloadPrice").putExtra("quoteData", quoteData));
        // isAdded keeps the text off a condition screen that has been removed; a missing key gives
        // null text.
        if (conditionFragment != null && conditionFragment.isAdded()) {
            conditionFragment.bidPriceText.setText(quoteData.get(11));
            conditionFragment.askPriceText.setText(quoteData.get(12));
        }
    }
}
