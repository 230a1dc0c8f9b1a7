package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.widget.EditText;

import app.dialog.ContextHolder;
import ca.LoginState;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.BeforeLoginMainActivity;
import hk.com.lanberel.ui.activity.NewResetPasswordActivity;
import hk.com.lanberel.ui.activity.ResetPasswordActivity;
import hk.com.lanberel.ui.activity.firstLoginActivity;
import hk.com.lanberel.ui.activity.secondOTPActivity;
import hk.com.lanberel.xml.model.client_ipo_enq_response_application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import session.AppSession;

/** Session actions of MultiActionDialogListener against the trading-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionDialogActionsTest extends SessionTestBase {

    public static void choose(Object target, int action) {
        new MultiActionDialogListener(target, action).onClick(null, 0);
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        loginDirect("demo", "pass1234", "246810");
        assertEquals(1, server.sessions.size());
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        Fragment fragment = new Fragment();
        screen.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        choose(new ActivityHolder(fragment), 0x05);
        waitFor(() -> !AppSession.instance.isLoggedIn());
        assertTrue(server.sessions.isEmpty());
        assertFalse(AppSession.instance.isLoggedIn());
    }

    @Test
    public void passwordResetChecksIdentityInBothForms() throws Exception {
        ResetPasswordActivity plain = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) plain.findViewById(R.id.usernameEditText)).setText("demo");
        ((EditText) plain.findViewById(R.id.emailEditText)).setText("someone@example.com");
        choose(new ContextHolder(plain), 0x0F);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("do not match"));
        assertEquals("pass1234", server.accounts.get("demo").get("password"));
        ((EditText) plain.findViewById(R.id.emailEditText)).setText("demo@example.com");
        choose(new ContextHolder(plain), 0x0F);
        waitFor(() -> !"pass1234".equals(server.accounts.get("demo").get("password")));
        assertFalse("pass1234".equals(server.accounts.get("demo").get("password")));

        NewResetPasswordActivity full = Robolectric.buildActivity(NewResetPasswordActivity.class).setup().get();
        ((EditText) full.findViewById(R.id.usernameEditText)).setText("mail");
        ((EditText) full.findViewById(R.id.emailEditText)).setText("mail@example.com");
        ((EditText) full.findViewById(R.id.hkidEditText)).setText("B2345678");
        ((EditText) full.findViewById(R.id.phoneEditText)).setText("92345678");
        full.validationCode = "2345";
        choose(new ContextHolder(full), 0x0E);
        waitFor(() -> !"mail1234".equals(server.accounts.get("mail").get("password")));
        assertFalse("mail1234".equals(server.accounts.get("mail").get("password")));
    }

    @Test
    public void ipoCancelRemovesTheApplication() throws Exception {
        loginDirect("demo", "pass1234", "246810");
        client_ipo_enq_response_application application = new client_ipo_enq_response_application();
        application.exchange_code = "HKEX";
        application.product_code = "02888";
        choose(application, 0x08);
        waitFor(() -> {
            synchronized (server) {
                return server.ipos.stream().noneMatch(ipo -> ipo.get("product_code").equals("02888"));
            }
        });
        assertEquals(1, server.ipos.size());
    }

    @Test
    public void leavingBeforeLoginClearsSessionOrRecordsOtpBackPress() throws Exception {
        AppSession.instance.login("demo", "pass1234");
        waitFor(() -> AppSession.instance.getClientAuthResponse() != null);
        BeforeLoginMainActivity before = Robolectric.buildActivity(BeforeLoginMainActivity.class).setup().get();
        choose(before, 0x0C);
        assertNull(AppSession.instance.getClientAuthResponse());
        assertTrue(before.isFinishing());

        Activity first = Robolectric.buildActivity(firstLoginActivity.class).setup().get();
        LoginState.getInstance().setSecondOTPBackpress("N");
        choose(first, 0x10);
        assertEquals("Y", LoginState.getInstance().getSecondOTPBackpress());
        assertTrue(first.isFinishing());
        Activity second = Robolectric.buildActivity(secondOTPActivity.class).setup().get();
        LoginState.getInstance().setSecondOTPBackpress("N");
        choose(second, 0x11);
        assertEquals("Y", LoginState.getInstance().getSecondOTPBackpress());
        assertTrue(second.isFinishing());
    }
}
