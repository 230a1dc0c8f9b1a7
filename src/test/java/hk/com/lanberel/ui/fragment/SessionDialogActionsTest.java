/*
 * Tests session actions started from the trading launcher: logout from the drawer, the two
 * password reset forms linked from the login form, and back on the launcher while the login waits
 * on its second factor. SessionTestBase starts the server, fresh session and screens; these tests
 * check the server's stored sessions and accounts, AppSession and the intents started. confirm()
 * and type() are static helpers for tapping OK and filling fields of a screen.
 */
package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.activity.CNTradeActivity;
import hk.com.lanberel.ui.activity.NewResetPasswordActivity;
import hk.com.lanberel.ui.activity.ResetPasswordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import session.AppSession;

/** Session actions of MultiActionDialogListener, opened from the trading launcher's screens. */
@RunWith(RobolectricTestRunner.class)
public class SessionDialogActionsTest extends SessionTestBase {

    /** Taps OK on the dialog shown last and returns the message of the answer shown after it. */
    public static String confirm() throws InterruptedException {
        // Kept before the click so the wait can tell when a different dialog has become the
        // latest.
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != asked);
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // When no new dialog appears within waitFor's budget, the result is null, and callers that
        // call contains on it then fail with an exception.
        return answer == asked ? null : shadowOf(answer).getMessage().toString();
    }

    public static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void drawerLogoutEndsTheServerSessionAndStartsOverAtTheTradingLauncher() throws Exception {
        // Completes the login through the SMS code field; the server then holds exactly one
        // session.
        afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");
        assertEquals(1, server.sessions.size());
        ((ListView) activity.findViewById(R.id.leftDrawerListView)).performItemClick(null, 7, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restart is started only after the server's reply, so the wait peeks without
        // consuming the intent that getNextStartedActivity reads below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(server.sessions.isEmpty());
        assertFalse(AppSession.instance.isLoggedIn());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(CNTradeActivity.class.getName(), restart.getComponent().getClassName());
        // Masking checks that FLAG_ACTIVITY_CLEAR_TOP is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** A reset form's bar leads back, with no menu (the form has no drawer). */
    static void assertBackNotMenu(ExtendedActivity form) {
        // Both buttons are looked up in the action bar fragment's root view.
        assertEquals(View.VISIBLE, form.getActionBarFragment().rootView.findViewById(R.id.backButton).getVisibility());
        assertEquals(View.GONE, form.getActionBarFragment().rootView.findViewById(R.id.menuButton).getVisibility());
    }

    @Test
    public void loginFormLinksOpenTheResetFormsWhichCheckTheIdentity() throws Exception {
        launch();
        LoginDialogHolder form = ExtendedApplication.loginController;
        form.getView().findViewById(R.id.resetPasswordButton).performClick();
        ResetPasswordActivity plain = next(activity, ResetPasswordActivity.class);
        assertBackNotMenu(plain);
        type(plain, R.id.usernameEditText, "demo");
        type(plain, R.id.emailEditText, "someone@example.com");
        plain.findViewById(R.id.resetPasswordSubmitButton).performClick();
        // The first submission uses an email the server does not hold for this user: the answer
        // reports the mismatch and the stored password is unchanged.
        assertTrue(confirm().contains("do not match"));
        assertEquals("pass1234", server.accounts.get("demo").get("password"));
        type(plain, R.id.emailEditText, "demo@example.com");
        plain.findViewById(R.id.resetPasswordSubmitButton).performClick();
        // With the matching email the answer mentions a new password and the server's stored
        // password differs from the old one.
        assertTrue(confirm().contains("new password"));
        assertFalse("pass1234".equals(server.accounts.get("demo").get("password")));

        // Closes the reset screen and resumes the launcher, so the login form's second link can be
        // tapped.
        back(activity);
        form.getView().findViewById(R.id.newResetPasswordButton).performClick();
        NewResetPasswordActivity full = next(activity, NewResetPasswordActivity.class);
        assertBackNotMenu(full);
        // The full form sends every identity field for the account "mail".
        type(full, R.id.usernameEditText, "mail");
        type(full, R.id.emailEditText, "mail@example.com");
        type(full, R.id.hkidEditText, "B2345678");
        type(full, R.id.phoneEditText, "92345678");
        type(full, R.id.validationCodeEditText, "2345");
        full.findViewById(R.id.resetPasswordSubmitButton).performClick();
        assertTrue(confirm().contains("new password"));
        assertFalse("mail1234".equals(server.accounts.get("mail").get("password")));
    }

    @Test
    public void backOnTheLauncherAsksThenClearsTheHalfOpenSession() throws Exception {
        // Stops after the login form is sent and the second factor dialog appears, leaving the
        // session half open.
        secondFactor("demo", "pass1234");
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the dialog's positive action completes before the session and
        // finish state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppSession.instance.getClientAuthResponse());
        assertTrue(activity.isFinishing());
    }
}
