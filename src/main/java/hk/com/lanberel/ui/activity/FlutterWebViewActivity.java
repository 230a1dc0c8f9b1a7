package hk.com.lanberel.ui.activity;

/**
 * Web page host; a reload loads url into webView again.
 */
public class FlutterWebViewActivity extends SecWebViewActivity {
}
