/*
 * Loads the intent's URL into the layout's WebView once, in onCreate.
 */
package hk.com.lanberel.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;

/**
 * In-app web page: loads the URL passed under EXTRA_URL.
 */
public class SecWebViewActivity extends ExtendedActivity {
    /**
     * Intent extra key; UOBOWebViewActivity exposes the same key as URL.
     */
    public static final String EXTRA_URL = "url";
    public WebView webView;
    public String url;

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.webView);
        // getStringExtra returns null when the caller put no URL under EXTRA_URL.
        url = getIntent().getStringExtra(EXTRA_URL);
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sec_web_view;
    }
}
