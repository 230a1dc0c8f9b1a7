package hk.com.lanberel.ui.activity;

/**
 * In-app web page started with its URL under URL.
 */
public class UOBOWebViewActivity extends SecWebViewActivity {
    public static final String URL = EXTRA_URL;
}
