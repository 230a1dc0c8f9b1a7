/*
 * Drives the authenticator's screens in Robolectric: the disclaimer, whose page depends on the
 * chosen language, and the main screen's pin list, settings and registration pages with their back
 * handling. It also covers the help dialog shown after agreeing, the idle timer, and the pause and
 * resume handling. Much of the state lives in static AppConfig fields and static activity view
 * fields, so each test first resets the page and flag fields. Pending main-thread work is run by
 * idling the main looper, and timers are run by advancing its clock.
 */
package hk.com.lanberel.LanberelAuthenticator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import config.AppConfig;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNTradeActivity;
import hk.com.lanberel.ui.activity.CNTradeHomeActivity;
import hk.com.lanberel.ui.fragment.SessionTestBase;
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
        // AppConfig fields are static and carry over from one test to the next, so the page fields
        // and the flags are set back before each test.
        AppConfig.currentPage = "P";
        AppConfig.settingPage = "M";
        AppConfig.inBackground = false;
        AppConfig.idleTimedOut = false;
        AppConfig.returnToPinList = false;
    }

    private static void idle() {
        // Runs tasks posted to the main looper, such as work queued by a dialog button click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<LanberelFragmentMainActivity> main(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(LanberelFragmentMainActivity.class, intent).setup();
    }

    private static LanberelDisclaimerActivity disclaimer() {
        // Every disclaimer is started with the pwd extra, which the agree path passes on to the
        // main screen.
        return Robolectric.buildActivity(LanberelDisclaimerActivity.class,
                new Intent().putExtra("pwd", "secret")).setup().get();
    }

    @Test
    public void disclaimerLoadsByLanguageAndDisagreeBack() throws Exception {
        // English by default. Neither server1.example nor server2.example answers: the bundled page is shown.
        LanberelDisclaimerActivity d = disclaimer();
        assertEquals("file:///android_asset/network_problem_en.html", shadowOf(d.disclaimerWebView).getLastLoadedUrl());
        d.onBackPressed();
        // Back on the disclaimer is ignored. Only the disagree button finishes it, and it starts
        // no other screen.
        assertFalse(d.isFinishing());
        d.disagreeButton.performClick();
        assertTrue(d.isFinishing());
        assertNull(shadowOf(d).getNextStartedActivity());

        // Traditional Chinese picked on the settings page of the trading launcher's drawer.
        CNTradeActivity trade = Robolectric.buildActivity(CNTradeActivity.class).setup().get();
        ((ListView) trade.findViewById(R.id.leftDrawerListView)).performItemClick(null, 0, 0);
        SessionTestBase.next(trade, CNTradeHomeActivity.class).findViewById(R.id.tcSetButton).performClick();
        d = disclaimer();
        assertEquals("file:///android_asset/network_problem_big5.html", shadowOf(d.disclaimerWebView).getLastLoadedUrl());
    }

    @Test
    public void mainPagesNavigationAndBack() {
        ActivityController<LanberelFragmentMainActivity> c = main(new Intent());
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.pinListView.getVisibility());
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.editButton.getVisibility());
        assertEquals(View.GONE, LanberelFragmentMainActivity.backButton.getVisibility());

        LanberelFragmentMainActivity.bottomNavigation.findViewById(R.id.action_setting).performClick();
        assertEquals("S", AppConfig.currentPage);
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.settingView.getVisibility());
        assertEquals(View.GONE, LanberelFragmentMainActivity.editButton.getVisibility());
        // The idle setting button shows 5 by default.
        assertEquals("5", ((Button) c.get().findViewById(R.id.IdleSettingEditView)).getText().toString());

        // Recreated, as on rotation, the screen opens on the page shown.
        LanberelFragmentMainActivity m = c.recreate().get();
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.settingView.getVisibility());
        assertEquals(View.GONE, LanberelFragmentMainActivity.pinListView.getVisibility());
        // Back from the settings or registration page returns to the pin list page "P" rather than
        // leaving the screen.
        m.onBackPressed();
        assertEquals("P", AppConfig.currentPage);

        LanberelFragmentMainActivity.bottomNavigation.findViewById(R.id.action_qrscanner).performClick();
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.registrationView.getVisibility());
        // The registration page opens with its BIC layout visible.
        assertEquals(View.VISIBLE, m.findViewById(R.id.RegistrationBICLayout).getVisibility());
        m.onBackPressed();
        assertEquals("P", AppConfig.currentPage);
        assertEquals(View.VISIBLE, LanberelFragmentMainActivity.pinListView.getVisibility());

        // Pin list: back asks to exit; OK finishes and goes home.
        m.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit prompt is the latest dialog shown, and its positive button confirms leaving.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the checks below.
        idle();
        assertTrue(m.isFinishing());
        // Exiting starts the home-category intent and sets the static exiting flag.
        assertTrue(shadowOf(m).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(AppConfig.exiting);
    }

    @Test
    public void helpDialogAfterTheDisclaimerAndEditButton() throws Exception {
        LanberelDisclaimerActivity d = disclaimer();
        // Agreeing finishes the disclaimer and starts the main screen with the same pwd extra. The
        // main screen then shows the help dialog.
        d.agreeButton.performClick();
        assertTrue(d.isFinishing());
        assertEquals("secret", SessionTestBase.next(d, LanberelFragmentMainActivity.class).getIntent().getStringExtra("pwd"));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help dialog cannot be cancelled; only its button closes it.
        assertFalse(shadowOf(help).isCancelable());
        // The help dialog loads the same English network-problem asset as the disclaimer.
        assertEquals("file:///android_asset/network_problem_en.html",
                shadowOf((WebView) help.findViewById(R.id.webView_dialog)).getLastLoadedUrl());
        help.findViewById(R.id.btn_dialog).performClick();
        assertFalse(help.isShowing());

        // The edit button toggles the pin list's edit mode.
        LanberelFragmentMainActivity.editButton.performClick();
        assertTrue(PinListController.editMode);
        LanberelFragmentMainActivity.editButton.performClick();
        assertFalse(PinListController.editMode);
    }

    @Test
    public void idleTimeoutRestartsAppInForegroundOrOnReturn() {
        LanberelFragmentMainActivity m = main(new Intent()).get();
        // The timer created at start is kept so the test can show that a touch replaces it.
        android.os.CountDownTimer first = LanberelFragmentMainActivity.idleTimer;
        long now = SystemClock.uptimeMillis();
        // A touch restarts the idle countdown with a new CountDownTimer.
        m.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNotSame(first, LanberelFragmentMainActivity.idleTimer);

        // Advancing 2000 ms past idleTimeout lets the countdown finish. In the foreground, the
        // screen then finishes and starts itself again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.idleTimeout + 2000));
        assertTrue(AppConfig.idleTimedOut);
        assertTrue(m.isFinishing());
        assertEquals(LanberelFragmentMainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

        ActivityController<LanberelFragmentMainActivity> c = main(new Intent());
        m = c.get();
        // While the screen is paused and stopped, the timeout only sets idleTimedOut. The restart
        // on return then finishes the screen and relaunches it.
        c.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.idleTimeout + 2000));
        assertTrue(AppConfig.idleTimedOut);
        assertFalse(m.isFinishing());
        c.restart();
        assertTrue(m.isFinishing());
        assertEquals(LanberelFragmentMainActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseShowsRefreshingAndMarksTheBackground() {
        ActivityController<LanberelFragmentMainActivity> c = main(new Intent());
        LanberelFragmentMainActivity m = c.get();
        // Pausing swaps the user list for the blank list, which shows the refreshing text. It also
        // sets autoRegMode to "C" and marks the app as in the background.
        c.pause();
        assertEquals(View.VISIBLE, m.findViewById(R.id.null_user_list).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.user_list).getVisibility());
        assertEquals(m.getString(R.string.refreshing), ((TextView) m.findViewById(R.id.blank_list_textview)).getText().toString());
        assertEquals("C", AppConfig.autoRegMode);
        assertTrue(AppConfig.inBackground);

        // Resuming clears the background flag and tokenRestoreResult. With no tokens registered,
        // the blank list then reads no_token_registered.
        c.resume();
        assertFalse(AppConfig.inBackground);
        assertEquals("", AppConfig.tokenRestoreResult);
        assertEquals(m.getString(R.string.no_token_registered), ((TextView) m.findViewById(R.id.blank_list_textview)).getText().toString());
    }
}
