package hk.com.lanberel.LanberelAuthenticator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import config.AppConfig;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.htec.trade1.R;
import token.PinListController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {

    @Before
    public void reset() {
        AppConfig.currentPage = "P";
        AppConfig.settingPage = "M";
        AppConfig.inBackground = false;
        AppConfig.idleTimedOut = false;
        AppConfig.returnToPinList = false;
        setLanguage(1);
    }

    private static void setLanguage(int language) {
        LanguageManager.instance.setCurrentAppLanguage(language);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<LanberelFragmentMainActivity> main(Intent intent) {
        return Robolectric.buildActivity(LanberelFragmentMainActivity.class, intent).setup();
    }

    private static LanberelDisclaimerActivity disclaimer() {
        return Robolectric.buildActivity(LanberelDisclaimerActivity.class,
                new Intent().putExtra("pwd", "secret")).setup().get();
    }

    @Test
    public void disclaimerLoadsByLanguageAndAgreeDisagreeBack() {
        setLanguage(2);
        LanberelDisclaimerActivity d = disclaimer();
        // Neither server1.example nor server2.example answers: the bundled page is shown.
        assertEquals("file:///android_asset/network_problem_big5.html", shadowOf(d.disclaimerWebView).getLastLoadedUrl());
        setLanguage(1);
        d = disclaimer();
        assertNull(shadowOf(d.disclaimerWebView).getLastLoadedUrl());

        d.onBackPressed();
        assertFalse(d.isFinishing());
        d.agreeButton.performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(LanberelFragmentMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("secret", next.getStringExtra("pwd"));
        assertTrue(d.isFinishing());

        d = disclaimer();
        d.disagreeButton.performClick();
        assertTrue(d.isFinishing());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void mainPagesNavigationAndBack() {
        LanberelFragmentMainActivity m = main(new Intent()).get();
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.pinListView.getVisibility());
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.editButton.getVisibility());
        assertEquals(View.GONE, LanberelFragmentMainActivity.backButton.getVisibility());

        LanberelFragmentMainActivity.bottomNavigation.findViewById(R.id.action_setting).performClick();
        assertEquals("S", AppConfig.currentPage);
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.settingView.getVisibility());
        assertEquals(View.GONE, LanberelFragmentMainActivity.editButton.getVisibility());
        assertEquals("5", ((Button) m.findViewById(R.id.IdleSettingEditView)).getText().toString());

        // A settings sub-page: back returns to the settings main page.
        AppConfig.settingPage = "P";
        ((EditText) m.findViewById(R.id.oldPasswordEditText)).setText("1234");
        LanberelFragmentMainActivity.backButton.setVisibility(View.VISIBLE);
        m.onBackPressed();
        idle();
        assertEquals("M", AppConfig.settingPage);
        assertEquals("", ((EditText) m.findViewById(R.id.oldPasswordEditText)).getText().toString());
        assertEquals(View.GONE, LanberelFragmentMainActivity.backButton.getVisibility());
        assertEquals("S", AppConfig.currentPage);
        m.onBackPressed();
        assertEquals("P", AppConfig.currentPage);

        LanberelFragmentMainActivity.bottomNavigation.findViewById(R.id.action_qrscanner).performClick();
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.registrationView.getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.RegistrationBICLayout).getVisibility());
        m.onBackPressed();
        assertEquals("P", AppConfig.currentPage);
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.pinListView.getVisibility());

        // Pin list: back asks to exit; OK finishes and goes home.
        m.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
        assertTrue(shadowOf(m).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(AppConfig.exiting);
    }

    @Test
    public void mainOpensOnPageAndHelpDialog() {
        AppConfig.currentPage = "S";
        main(new Intent());
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.settingView.getVisibility());

        AppConfig.currentPage = "P";
        main(new Intent().putExtra("ShowTuto", "Y"));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertFalse(shadowOf(help).isCancelable());
        assertEquals("file:///android_asset/network_problem_en.html",
                shadowOf((WebView) help.findViewById(R.id.webView_dialog)).getLastLoadedUrl());
        help.findViewById(R.id.btn_dialog).performClick();
        assertFalse(help.isShowing());

        // The edit button toggles the pin list's edit mode.
        PinListController.editMode = false;
        LanberelFragmentMainActivity.editButton.performClick();
        assertTrue(PinListController.editMode);
    }

    @Test
    public void idleTimeoutRestartsAppInForegroundOrOnReturn() {
        LanberelFragmentMainActivity m = main(new Intent()).get();
        android.os.CountDownTimer first = LanberelFragmentMainActivity.idleTimer;
        long now = SystemClock.uptimeMillis();
        m.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNotSame(first, LanberelFragmentMainActivity.idleTimer);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.idleTimeout + 2000));
        assertTrue(AppConfig.idleTimedOut);
        assertTrue(m.isFinishing());
        assertNotNull(shadowOf(m).getNextStartedActivity());

        ActivityController<LanberelFragmentMainActivity> c = main(new Intent());
        m = c.get();
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.idleTimeout + 2000));
        assertTrue(AppConfig.idleTimedOut);
        assertFalse(m.isFinishing());
        c.restart();
        assertTrue(m.isFinishing());
        assertNotNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void pauseShowsRefreshingAndResumeAlertsOnBadToken() {
        ActivityController<LanberelFragmentMainActivity> c = main(new Intent());
        LanberelFragmentMainActivity m = c.get();
        c.pause();
        assertEquals(View.VISIBLE, m.findViewById(R.id.null_user_list).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.user_list).getVisibility());
        assertEquals(m.getString(R.string.refreshing), ((TextView) m.findViewById(R.id.blank_list_textview)).getText().toString());
        assertEquals("C", AppConfig.autoRegMode);
        assertTrue(AppConfig.inBackground);

        m.getSharedPreferences(m.getPackageName() + AppConfig.prefsSuffix, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.getInstance().tokenPrefKey, "not base64 !").commit();
        Dialog before = ShadowDialog.getLatestDialog();
        c.resume();
        assertFalse(AppConfig.inBackground);
        assertNotEquals("", AppConfig.tokenRestoreResult);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, alert);
        assertEquals(m.getString(R.string.error_reg_download_token), shadowOf(alert).getMessage().toString());

        // Its OK button (0x13) opens the registration page 200 ms later.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Q", AppConfig.currentPage);

        m.getSharedPreferences(m.getPackageName() + AppConfig.prefsSuffix, Context.MODE_PRIVATE).edit()
                .putString(AppConfig.getInstance().tokenPrefKey, "AAEC").commit();
        c.pause().resume();
        assertEquals("", AppConfig.tokenRestoreResult);
    }
}
