/*
 * Checks that the shared alert dialog attaches to whichever activity is in front, here the trading
 * launcher started after the authenticator was destroyed. It also checks that the dialog shows
 * without a title, ignores back and outside touches, and closes from any of its three buttons.
 */
package app.dialog;

import android.content.ContextWrapper;
import android.view.Window;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;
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
        // The authenticator ran and was closed; then the trading launcher runs.
        Robolectric.buildActivity(LanberelFragmentMainActivity.class).setup().pause().stop().destroy();
        CNTradeActivity trade = Robolectric.buildActivity(CNTradeActivity.class).setup().get();

        AlertViewDialog alert = AlertViewDialog.getInstance();
        // The dialog's context wraps the front activity, not the destroyed one.
        assertSame(trade, ((ContextWrapper) alert.getContext()).getBaseContext());
        alert.show();
        assertTrue(alert.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertFalse(shadowOf(alert).isCancelable());
        assertFalse(shadowOf(alert).isCancelableOnTouchOutside());
        alert.onBackPressed();
        assertTrue(alert.isShowing());
        for (android.widget.Button b : new android.widget.Button[] {alert.centerButton, alert.rightButton, alert.leftButton}) {
            // The dialog is shown again before each click, so each button is checked separately
            // for dismissing it.
            alert.show();
            b.performClick();
            assertFalse(alert.isShowing());
        }
    }
}
