/*
 * Specialises the inherited detail screen: it supplies its own layout, drops the window title,
 * points the footer fragment's disclaimer link at a language-specific URL, and reports each pause
 * and resume to the application object.
 */
package hk.com.lanberel.ui.activity;

import android.os.Bundle;
import android.view.Window;

import hk.lanberel.ketradepro.marketinfo.activities.NewsDetailActivity;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.ui.fragment.FooterBarFragment;

public class AYNewsDetailActivity extends NewsDetailActivity {
    public static final int DEFAULT_STATE = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_aynewsdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is set, which is why it
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The link is the application's base disclaimer URL with the current language key appended
        // as-is. A missing footer fragment or a failed cast is only logged.
        try {
            ((FooterBarFragment) getFragmentManager().findFragmentById(R.id.footbarFragment)).setDisclaimerURL(ExtendedApplication.newsDisclaimerUrl
                    + LanguageManager.instance.getXMLMessageLanguageKey());
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Failures in the application hooks are swallowed, so they cannot make the pause or resume
        // call fail.
        try {
            ((ExtendedApplication) (getApplication())).onAppPaused();
        }
        catch (Throwable e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((ExtendedApplication) (getApplication())).onAppResumed(this);
        }
        catch (Throwable e) {
        }
    }
}
