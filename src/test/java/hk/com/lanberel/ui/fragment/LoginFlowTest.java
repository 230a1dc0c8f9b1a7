/*
 * Drives the launcher's login dialog and the second-factor dialog that follows it against the
 * session server. Most tests start from secondFactor with a given account. The account chosen
 * decides which second-factor view is shown: SMS, second password, setting a second password,
 * email, or token. Each successful path ends in assertAfterLoginOpened, which needs a started
 * activity and a logged-in session. Other tests cover a wrong password, the email resend interval,
 * a refused token code, cancelling, and handing off to a token app.
 */
package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.util.Base64;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.LoadSpinnerDialog;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import session.AppSession;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends SessionTestBase {

    /**
     * Expects an alert to have been shown; it reads the message of the most recent one.
     */
    public String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * peekNextStartedActivity leaves the start queued, so getNextStartedActivity below can take
     * and check that same intent.
     */
    public void assertAfterLoginOpened() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(AppSession.instance.isLoggedIn());
        assertEquals(AfterLoginMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedRightOneLeadsThroughSecondFactor() throws Exception {
        // Submits a wrong password first; the holder must stay added for the retry further down.
        LoginDialogHolder holder = submitLogin("demo", "wrong");
        assertTrue(holder.isAdded());
        // A titleless spinner shows while the login is on its way; neither back nor a touch outside closes it, the answer does.
        LoadSpinnerDialog spinner = activity.progressDialog;
        assertTrue(spinner.isShowing());
        assertEquals("", spinner.messageView.getText().toString());
        assertTrue(spinner.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertFalse(shadowOf(spinner).isCancelableOnTouchOutside());
        spinner.onBackPressed();
        assertTrue(spinner.isShowing());
        // The alert arriving is the sign that the answer came, and by then the spinner is gone.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(spinner.isShowing());
        assertTrue(latestAlert().contains("Invalid login"));
        // A refused login never opens a second-factor dialog.
        assertNull(holder.secondFactorDialog);

        holder.passwordEditText.setText("pass1234");
        holder.getView().findViewById(R.id.loginButton).performClick();
        // The dialog's rootView is created after the dialog itself, so the wait covers both before
        // any view is looked up.
        waitFor(() -> holder.secondFactorDialog != null && holder.secondFactorDialog.rootView != null);
        SecondPasswordLoginDialog dialog = holder.secondFactorDialog;
        // The demo account leads to the SMS view, not the token view.
        assertEquals(View.VISIBLE, view(dialog, R.id.smsloginView).getVisibility());
        assertEquals(View.GONE, view(dialog, R.id.tokenloginView).getVisibility());
        type(dialog, R.id.smsloginViewCode, "246810");
        view(dialog, R.id.right_button).performClick();
        assertAfterLoginOpened();
    }

    @Test
    public void secondPasswordDialogAsksThreeCharactersAndMovesOn() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("pwd2", "pwd21234");
        assertEquals(View.VISIBLE, view(dialog, R.id.secondpwloginView).getVisibility());
        assertEquals(View.GONE, view(dialog, R.id.smsloginView).getVisibility());
        String pos = SecondPasswordLoginDialog.passwordPositions;
        // The characters at indexes 1, 3 and 5 are single digits used as 1-based positions; the
        // third digit only picks between 8 (when it is 1) and 7 (otherwise).
        int a = pos.charAt(1) - '0', b = pos.charAt(3) - '0', c = pos.charAt(5) - '0';
        int third = c == 1 ? 8 : 7;
        Spanned text = (Spanned) ((TextView) view(dialog, R.id.illustrationView)).getText();
        StringBuilder red = new StringBuilder();
        // The red characters are the text under each ForegroundColorSpan, concatenated in span
        // order.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            red.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
        }
        String sample = "d7Ab1283";
        // For example, positions 2 and 4 with a third digit of 1 give third = 8, so the expected
        // red text of "d7Ab1283" is "7b3".
        assertEquals("" + sample.charAt(a - 1) + sample.charAt(b - 1) + sample.charAt(third - 1), red.toString());
        int[] ids = {R.id.secondpwtextfield1, R.id.secondpwtextfield2, R.id.secondpwtextfield3, R.id.secondpwtextfield4,
                R.id.secondpwtextfield5, R.id.secondpwtextfield6, R.id.secondpwtextfield7, R.id.secondpwtextfield8};
        for (int i = 1; i <= 8; i++) {
            // Only the three asked positions are enabled; the message names the failing field.
            assertEquals("field " + i, i == a || i == b || i == third, view(dialog, ids[i - 1]).isEnabled());
        }
        String pwd = "Qx9Lm4Zt";
        // Typing one character moves focus on to the next enabled field, which is why no further
        // requestFocus is needed.
        view(dialog, ids[a - 1]).requestFocus();
        type(dialog, ids[a - 1], pwd.substring(a - 1, a));
        assertTrue(view(dialog, ids[b - 1]).isFocused());
        type(dialog, ids[b - 1], pwd.substring(b - 1, b));
        assertTrue(view(dialog, ids[third - 1]).isFocused());
        type(dialog, ids[third - 1], pwd.substring(third - 1, third));
        view(dialog, R.id.right_button).performClick();
        assertAfterLoginOpened();
    }

    @Test
    public void setSecondPasswordChecksInputAndChangesItOnTheServer() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("newpwd", "new12345");
        // This account opens the dialog in mode 0, whose registration fields the test fills.
        assertEquals(0, SecondPasswordLoginDialog.mode);
        // The Later button is invisible here, unlike the "later" account, so this user cannot skip
        // setting the password.
        assertEquals(View.INVISIBLE, view(dialog, R.id.delaymakepw).getVisibility());
        // Five characters are too short, seventeen too long, and two nine-character entries that
        // differ in their last character count as not the same.
        String[][] cases = {{"short", "other", "uisetsecondpwviewalert_tooshortpw_message"},
                {"abcdefghijklmnopq", "abcdefghijklmnopq", "uisetsecondpwviewalert_toolongpw_message"},
                {"abcdefgh1", "abcdefgh2", "uisetsecondpwviewalert_notsame_message"}};
        for (String[] entry : cases) {
            type(dialog, R.id.regPwTF1, entry[0]);
            type(dialog, R.id.regPwTF2, entry[1]);
            view(dialog, R.id.confirmregisterpw).performClick();
            // The table holds resource names, and getIdentifier turns each name into the id of the
            // expected message.
            int id = activity.getResources().getIdentifier(entry[2], "string", activity.getPackageName());
            assertEquals(activity.getString(id), latestAlert());
        }
        view(dialog, R.id.clearPWregister).performClick();
        assertEquals("", ((EditText) view(dialog, R.id.regPwTF1)).getText().toString());
        assertEquals("", ((EditText) view(dialog, R.id.regPwTF2)).getText().toString());
        type(dialog, R.id.regPwTF1, "Secret2nd");
        type(dialog, R.id.regPwTF2, "Secret2nd");
        view(dialog, R.id.confirmregisterpw).performClick();
        assertAfterLoginOpened();
        // The server keeps the password that was confirmed as the account's second password.
        assertEquals("Secret2nd", server.accounts.get("newpwd").get("second_pwd"));
    }

    @Test
    public void laterSkipsSettingTheSecondPasswordWhenNotForced() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("later", "later123");
        assertEquals(0, SecondPasswordLoginDialog.mode);
        // Later is visible only when setting the password is not forced, and the user is not yet
        // logged in.
        assertEquals(View.VISIBLE, view(dialog, R.id.delaymakepw).getVisibility());
        assertFalse(AppSession.instance.isLoggedIn());
        view(dialog, R.id.delaymakepw).performClick();
        assertAfterLoginOpened();
        // Skipping leaves the server's stored second password empty.
        assertEquals("", server.accounts.get("later").get("second_pwd"));
    }

    @Test
    public void resendButtonWaitsForTheEmailIntervalAndServerIssuesNewCode() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("mail", "mail1234");
        assertEquals(View.VISIBLE, view(dialog, R.id.emailloginView).getVisibility());
        Button resend = (Button) view(dialog, R.id.EMAILresendBtn);
        assertFalse(resend.isEnabled());
        // A disabled resend button shows grey text, rgb(169, 169, 169).
        assertEquals(Color.rgb(169, 169, 169), resend.getCurrentTextColor());
        // Still disabled at 44 s and enabled at 46 s, so the email interval ends between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.isEnabled());
        String oldCode = server.accounts.get("mail").get("otp");
        resend.performClick();
        // A click disables the button again at once, before the server answers.
        assertFalse(resend.isEnabled());
        // The server issuing a new code is seen as a change of the account's stored otp.
        waitFor(() -> !oldCode.equals(server.accounts.get("mail").get("otp")));
        assertFalse(oldCode.equals(server.accounts.get("mail").get("otp")));
    }

    @Test
    public void submitCodeRefusesEmptyAndWrongCodesThenLogsIn() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("agent", "agent123");
        assertEquals(View.VISIBLE, view(dialog, R.id.tokenloginView).getVisibility());
        // An empty token is refused by the dialog with a local alert.
        view(dialog, R.id.right_button).performClick();
        assertEquals(activity.getString(R.string.cssf_empty_token), latestAlert());
        type(dialog, R.id.tokenloginViewCode, "000000");
        view(dialog, R.id.right_button).performClick();
        waitFor(() -> latestAlert().contains("Invalid verification code"));
        assertTrue(latestAlert().contains("Invalid verification code"));
        // A wrong code keeps the dialog open and the session logged out, so the right code can be
        // retried.
        assertTrue(dialog.isAdded());
        assertFalse(AppSession.instance.isLoggedIn());
        type(dialog, R.id.tokenloginViewCode, "864209");
        view(dialog, R.id.right_button).performClick();
        assertAfterLoginOpened();
    }

    @Test
    public void cancelLoginClearsFormSessionAndCountdown() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("demo", "pass1234");
        // The dialog keeps the login holder in a static field; it is taken before cancelling.
        LoginDialogHolder holder = SecondPasswordLoginDialog.loginDialogHolder;
        Button resend = (Button) view(dialog, R.id.SMSresendBtn);
        view(dialog, R.id.left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", holder.usernameEditText.getText().toString());
        assertEquals("", holder.passwordEditText.getText().toString());
        assertNull(holder.secondFactorDialog);
        // Cancelling clears the client auth response and the session id as well as the form
        // fields.
        assertNull(AppSession.instance.getClientAuthResponse());
        assertNull(AppSession.instance.sessionId);
        assertFalse(dialog.isAdded());
        // Even 70 s later the SMS resend button stays disabled, so the countdown stopped on cancel
        // instead of running out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertFalse(resend.isEnabled());
    }

    @Test
    public void tokenButtonOpensStorePageOrHandsOffToInstalledTokenApp() throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("agent", "agent123");
        String app = "hk.com.lanberel.softtoken";
        // With no token app installed, the button opens the store's details page for that package.
        view(dialog, R.id.tokenloginDownload).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + app, store.getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = app;
        // Installing the package and a launcher ResolveInfo lets the package manager find a launch
        // intent for the token app.
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = app;
        launcher.activityInfo.name = app + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app), launcher);
        view(dialog, R.id.tokenloginDownload).performClick();
        Intent handOff = shadowOf(activity).getNextStartedActivity();
        assertNotNull(handOff);
        // The hand-off carries the site code and this app's package name as plain extras.
        assertEquals("LANB01", handOff.getStringExtra("bic"));
        assertEquals(activity.getPackageName(), handOff.getStringExtra("srcapp"));
        // The key is the UTF-8 bytes of the application's token key; the IV is its first 16 bytes,
        // and Arrays.copyOf pads with zeros if the key is shorter.
        byte[] key = ExtendedApplication.getSoftwareTokenAESKey().getBytes(StandardCharsets.UTF_8);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
        // para is URL-encoded Base64 of the cipher text, so it is URL-decoded, Base64-decoded and
        // then decrypted.
        String para = new String(aes.doFinal(Base64.decode(URLDecoder.decode(handOff.getStringExtra("para"), "UTF-8"),
                Base64.DEFAULT)), StandardCharsets.UTF_8);
        // The plain text must be a query string with the site id, a return action, user code U900
        // and a numeric time.
        assertTrue(para, para.matches("SiteID=LANB01&ReturnAction=.+&UserCode=U900&Time=\\d+"));
    }
}
