package hk.com.lanberel.ui.fragment;

import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The grey-market page's bridge ("MobileJsInterface"): an order the page picks comes in as JSON
 * and is handed to the screen by the "GreyMarketUpdateOrderInfo" broadcast.
 */
public final class GreyMarketJsInterface {
    public final GreyMarketWebFragment fragment;

    public GreyMarketJsInterface(GreyMarketWebFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public final void updateOrderInfo(String orderInfoJson) {
        Intent intent = new Intent("GreyMarketUpdateOrderInfo");
        intent.putExtra("orderInfo", orderInfoJson);
        this.fragment.getActivity().sendBroadcast(intent);
    }
}
