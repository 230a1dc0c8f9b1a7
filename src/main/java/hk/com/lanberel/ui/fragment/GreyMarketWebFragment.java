/*
 * Hosts a grey-market web page in a WebView above a child order-input form, and copies orders
 * picked on the page into that form. onActivityCreated wires the views, exposes a JavaScript
 * bridge object to the page and registers a receiver for the GreyMarketUpdateOrderInfo broadcast.
 * The orderInfo JSON in each broadcast is written into the form by updateOrderInput. refreshData
 * reloads the page, resets the form and points the shared AppSession callback and UI context at
 * the child form; pauseRefresh clears both, so the two calls must stay paired.
 */
package hk.com.lanberel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.xml.model.GrayMarketWebOrderModel;
import hk.com.lanberel.xml.model.OrderInputOrderModel;

import receiver.ReceiverRegistrar;
import session.AppSession;
import base.AppFragment;
import webclient.OrderWebViewClient;

public final class GreyMarketWebFragment
extends AppFragment {
    /**
     * Both webView and orderInputFragment are found in onActivityCreated, so refreshData and
     * updateOrderInput must not run before it.
     */
    public WebView webView;
    public GreyMarketOrderInputFragment orderInputFragment;
    /**
     * Created with the fragment, so the same instance is registered in onActivityCreated and
     * unregistered in onDestroyView.
     */
    public final Receiver receiver = new Receiver(this);

    @Override
    public void applyHeaderTheme() {
    }

    @Override
    public void refreshData() {
        String url = ExtendedApplication.instance.getGreyMarketUrl();
        this.webView.loadUrl(url);
        GreyMarketOrderInputFragment inputFragment = this.orderInputFragment;
        AppSession session = AppSession.instance;
        // While the page is showing, session responses go to the child form and not to this
        // fragment; pauseRefresh undoes this.
        session.setCallback(inputFragment);
        session.setUIContext((ExtendedActivity)inputFragment.getActivity());
        // Start from an empty HKEX limit order
        OrderInputOrderModel inputModel = new OrderInputOrderModel();
        inputModel.exchange_code = "HKEX";
        inputModel.enabled_order_action = "12";
        inputModel.product_code = "";
        inputModel.lot_size = 0;
        inputModel.order_validity = "";
        inputModel.order_type = "L";
        // The fresh model replaces whatever order the form held, so each refresh drops any product
        // picked earlier.
        inputFragment.orderModel = inputModel;
        inputFragment.refreshViews();
        super.refreshData();
    }

    @Override
    public void pauseRefresh() {
        AppSession session = AppSession.instance;
        session.setCallback(null);
        session.setUIContext(null);
        super.pauseRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.webView = (WebView)this.getView().findViewById(R.id.webView);
        this.orderInputFragment = (GreyMarketOrderInputFragment)this.getChildFragmentManager().findFragmentById(R.id.orderInputFragment);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled on the line above so that the page can reach the bridge under the
        // name MobileJsInterface.
        this.webView.addJavascriptInterface(new GreyMarketJsInterface(this), "MobileJsInterface");
        this.webView.setWebViewClient(new OrderWebViewClient(this, 1));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GreyMarketUpdateOrderInfo");
        // Only the GreyMarketUpdateOrderInfo action reaches the receiver.
        ReceiverRegistrar.register(this.getContext(), this.receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grey_market, container, false);
    }

    @Override
    public void onDestroyView() {
        this.getActivity().unregisterReceiver(this.receiver);
        super.onDestroyView();
    }

    public void updateOrderInput(String orderInfoJson) {
        // The JSON must describe an object with a non-null bsFlag. Its values overwrite fields of
        // the model the form already holds instead of a new one, so fields not set here, such as
        // order type, keep their values.
        GrayMarketWebOrderModel orderModel = new Gson().fromJson(orderInfoJson, GrayMarketWebOrderModel.class);
        GreyMarketOrderInputFragment inputFragment = this.orderInputFragment;
        OrderInputOrderModel inputModel = inputFragment.getOrderInputModel();
        inputModel.product_code = orderModel.productCode;
        inputModel.product_name = orderModel.name;
        inputModel.lot_size = orderModel.lotSize;
        inputModel.price = orderModel.price;
        // Map the web page's buy/sell flag to an order action code
        String bsFlag = orderModel.bsFlag;
        // A becomes 11 and B becomes 10; any other flag is stored unchanged as the action code.
        if (bsFlag.equals("A")) {
            bsFlag = "11";
        } else if (bsFlag.equals("B")) {
            bsFlag = "10";
        }
        inputModel.enabled_order_action = bsFlag;
        inputFragment.refreshViews();
    }

    /**
     * Hands an order sent by the grey-market page to the order form.
     */
    public static final class Receiver extends BroadcastReceiver {
        public final GreyMarketWebFragment fragment;

        public Receiver(GreyMarketWebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The orderInfo extra carries the JSON that updateOrderInput parses.
            this.fragment.updateOrderInput(intent.getStringExtra("orderInfo"));
        }
    }
}
