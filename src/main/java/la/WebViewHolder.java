package la;

import hk.com.lanberel.ui.activity.FlutterWebViewActivity;

/**
 * Holds the web page activity a reload dialog answers to.
 */
public class WebViewHolder {
    public FlutterWebViewActivity activity;
}
