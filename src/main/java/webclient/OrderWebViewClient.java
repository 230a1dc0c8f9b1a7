package webclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import hk.com.lanberel.ui.fragment.GreyMarketWebFragment;

/**
 * Web client of the grey-market page (mode 1): links open in the same WebView.
 */
public final class OrderWebViewClient extends WebViewClient {
    public final GreyMarketWebFragment fragment;
    public final int mode;

    public OrderWebViewClient(GreyMarketWebFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
