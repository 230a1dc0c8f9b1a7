package hk.com.lanberel.ui;

import android.app.Activity;
import android.os.Bundle;

import app.dialog.LoadSpinnerDialog;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.ui.fragment.ActionBarFragment;
import hk.com.lanberel.ui.fragment.CNActionBarFragment;
import hk.com.lanberel.ui.fragment.FooterBarFragment;
import hk.com.lanberel.ui.fragment.MenuBarFragment;

/**
 * Base activity of the trading screens. Sets the content view named by getLayoutResourceId() and
 * finds the bars placed in it; a bar the layout lacks stays null.
 */
public abstract class ExtendedActivity extends Activity {

    public ActionBarFragment actionBarFragment;
    public FooterBarFragment footerBarFragment;
    public CNActionBarFragment cnActionBarFragment;
    public MenuBarFragment menuBarFragment;
    public LoadSpinnerDialog progressDialog;
    /** The language the screen was built in; shown again after a language change, it is built again. */
    public int language;

    /**
     * Target of the session's UI events; true when the event was handled.
     */
    public abstract boolean onEvent(int eventCode, int eventID, Object data);

    /**
     * Called at the end of onCreate, once the content view and its bars are in place.
     */
    public abstract void setupViews();

    /**
     * 0 means the activity sets its content itself.
     */
    public int getLayoutResourceId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = LanguageManager.instance.getCurrentAppLangauge();
        if (getLayoutResourceId() != 0) {
            setContentView(getLayoutResourceId());
            actionBarFragment = (ActionBarFragment) getFragmentManager().findFragmentById(R.id.actionbarFragment);
            footerBarFragment = (FooterBarFragment) getFragmentManager().findFragmentById(R.id.footbarFragment);
            cnActionBarFragment = (CNActionBarFragment) getFragmentManager().findFragmentById(R.id.cnActionbarFragment);
            menuBarFragment = (MenuBarFragment) getFragmentManager().findFragmentById(R.id.menubarFragment);
        }
        setupViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (language != LanguageManager.instance.getCurrentAppLangauge()) {
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((ExtendedApplication) getApplication()).onAppResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ExtendedApplication) getApplication()).onAppPaused();
    }

    @Override
    protected void onDestroy() {
        setLoading(false);
        super.onDestroy();
    }

    public ActionBarFragment getActionBarFragment() {
        return actionBarFragment;
    }

    public FooterBarFragment getFooterBarFragment() {
        return footerBarFragment;
    }

    public CNActionBarFragment getCNActionBarFragment() {
        return cnActionBarFragment;
    }

    public MenuBarFragment getMenuBarFragment() {
        return menuBarFragment;
    }

    /**
     * Puts the bars back to their defaults before another page is shown.
     */
    public void resetViews() {
        if (actionBarFragment != null) {
            actionBarFragment.setVisible(true);
            actionBarFragment.setRightDrawerVisible(false);
        }
        if (footerBarFragment != null) {
            footerBarFragment.setVisible(true);
            footerBarFragment.setLastUpdated(null);
        }
        if (menuBarFragment != null) {
            menuBarFragment.setVisible(true);
        }
    }

    /**
     * Shows the modal progress dialog while a request is on its way.
     */
    public void showProgress(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadSpinnerDialog(this);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * false hides the progress dialog once the answer is in.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            showProgress(false);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
