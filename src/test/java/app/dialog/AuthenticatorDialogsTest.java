package app.dialog;

import android.content.ContextWrapper;
import android.view.Window;

import config.AppConfig;
import hk.com.lanberel.ui.activity.CNTradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorDialogsTest {

    @Test
    public void alertIsAnUncancelableDialogOnTheScreenInFront() {
        // The trading launcher runs first: no authenticator screen has set AppConfig.appContext.
        AppConfig.appContext = null;
        CNTradeActivity trade = Robolectric.buildActivity(CNTradeActivity.class).setup().get();
        AlertViewDialog.instance = null;

        AlertViewDialog alert = AlertViewDialog.getInstance();
        assertSame(trade, ((ContextWrapper) alert.getContext()).getBaseContext());
        alert.show();
        assertTrue(alert.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertFalse(shadowOf(alert).isCancelable());
        assertFalse(shadowOf(alert).isCancelableOnTouchOutside());
        alert.onBackPressed();
        assertTrue(alert.isShowing());
        for (android.widget.Button b : new android.widget.Button[] {alert.centerButton, alert.rightButton, alert.leftButton}) {
            alert.show();
            b.performClick();
            assertFalse(alert.isShowing());
        }
    }
}
