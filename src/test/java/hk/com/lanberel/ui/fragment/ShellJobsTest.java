/*
 * Exercises the app shell: the before-login drawer of the trading launcher and the settings page
 * two of its rows open, then the after-login action bar and menu bar. The first test changes
 * language and alternate mode on the settings page, goes back to the launcher and reopens the page
 * from another row to see the choices kept. The second logs in as an agent, opens the drawer by
 * drawing frames, picks a client and sees the positions page reload, then opens the quote screen
 * and closes it by each bar button. The static alternate mode flag set here is cleared after each
 * test.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.drawerlayout.widget.DrawerLayout;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.ContextManager;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.ui.activity.CNTradeActivity;
import hk.com.lanberel.ui.activity.CNTradeHomeActivity;
import hk.com.lanberel.ui.activity.QuotePriceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import session.AppSession;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * App shell jobs: the before-login drawer rows with the settings page they open, and the
 * after-login action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends SessionTestBase {

    @After
    public void tearDown() {
        // The settings page sets this static flag; clearing it keeps later tests from starting
        // with alternate mode on.
        ExtendedApplication.alternateModeEnabled = false;
    }

    /** Taps a drawer row and opens the settings page it starts. */
    static SettingFragment settingsFrom(CNTradeActivity activity, int row) throws InterruptedException {
        ((ListView) activity.findViewById(R.id.leftDrawerListView)).performItemClick(null, row, row);
        // next fails unless the row starts CNTradeHomeActivity, and pauses the launcher before
        // building it.
        CNTradeHomeActivity home = next(activity, CNTradeHomeActivity.class);
        return (SettingFragment) home.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
    }

    static boolean checked(SettingFragment page, int id) {
        return ((RadioButton) page.getView().findViewById(id)).isChecked();
    }

    @Test
    public void drawerRowsOpenTheSettingsPageAndTheDisclaimerTheOthersStay() throws Exception {
        CNTradeActivity a = launch();
        ((DrawerLayout) a.findViewById(R.id.mainDrawerLayout)).openDrawer(Gravity.LEFT);
        // None of these rows starts a screen, so after all four taps no intent is waiting.
        for (int row : new int[] {1, 3, 4, 6}) {
            ((ListView) a.findViewById(R.id.leftDrawerListView)).performItemClick(null, row, row);
        }
        assertNull(shadowOf(a).getNextStartedActivity());

        SharedPreferences prefs = ContextManager.instance.getDefaultSharedPreferences();
        SettingFragment page = settingsFrom(a, 0);
        // With a fresh session the English button starts checked.
        assertTrue(checked(page, R.id.enSetButton));
        page.getView().findViewById(R.id.alternateModeButton).performClick();
        assertEquals("Y", prefs.getString(SettingManager.KEY_alternateMode, null));
        assertTrue(ExtendedApplication.alternateModeEnabled);
        // The same tap also stores theme 100 in the default preferences.
        assertEquals(100, prefs.getInt(SettingManager.KEY_theme, 0));
        page.getView().findViewById(R.id.tcSetButton).performClick();
        // The Traditional Chinese button changes both the language manager's current value and the
        // app resources' locale.
        assertEquals(2, LanguageManager.instance.getCurrentAppLangauge());
        assertEquals(Locale.TRADITIONAL_CHINESE, ExtendedApplication.appContext.getResources().getConfiguration().locale);

        // The launcher shown again follows the language; the theme row opens the same page, with the choices made.
        shadowOf(Looper.getMainLooper()).idle();
        // back closes the settings screen and restarts and resumes the launcher.
        back(a);
        // Reads the activity the launcher's controller holds after the restart, so the checks
        // below use that instance.
        a = (CNTradeActivity) screens.get(a).get();
        assertTrue(a.getFooterBarFragment().disclaimerURL.endsWith("lang=tc"));
        // Row 2 opens the same settings page, which shows the language and alternate mode chosen
        // above as checked.
        page = settingsFrom(a, 2);
        assertTrue(checked(page, R.id.tcSetButton));
        assertTrue(checked(page, R.id.alternateModeButton));

        ((ListView) a.findViewById(R.id.leftDrawerListView)).performItemClick(null, 5, 5);
        // The disclaimer row starts a view intent directly, so it is read from the shadow rather
        // than built through next.
        Intent disclaimer = shadowOf(a).getNextStartedActivity();
        assertEquals(ExtendedApplication.getDisclaimerUrl(), disclaimer.getDataString());
        // Masking checks that FLAG_ACTIVITY_NEW_TASK is set whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, disclaimer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void afterLoginActionBarOpensTheDrawerPicksAClientAndTheQuoteScreenGoesBack() throws Exception {
        // The agent logs in through the token code field.
        AfterLoginMainActivity a = afterLogin("agent", "agent123", R.id.tokenloginViewCode, "864209");
        View bar = a.getActionBarFragment().getView();
        bar.findViewById(R.id.menuButton).performClick();
        // The drawer slides only while drawn, so without these frames isDrawerOpen would still be
        // false.
        frames(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.mainDrawerLayout)).isDrawerOpen(Gravity.LEFT));

        bar.findViewById(R.id.clientButton).performClick();
        // The client button shows a list dialog whose entries join the client code and name with "
        // - ".
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("C001 - Chan Tai Man", list.getListView().getAdapter().getItem(0));
        assertEquals("C005 - Agent Own", list.getListView().getAdapter().getItem(1));
        Fragment account = a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
        CnPortfolioFragment positions = (CnPortfolioFragment) account.getChildFragmentManager().findFragmentById(R.id.currencyPortfolioLayout);
        // Before a pick the positions page has an adapter with no rows; settle fails the test if
        // that never holds.
        settle(() -> positions.adapter != null && positions.adapter.getCount() == 0);
        shadowOf(list).clickOnItem(0);
        // Choosing the first entry sets the session's client account code to that entry's code.
        assertEquals("C001", AppSession.instance.getClientAccCode());
        // The page shown reads the picked client's positions.
        settle(() -> positions.adapter.getCount() == 6);

        // The menu bar button tagged "0" starts the quote screen.
        a.getMenuBarFragment().rootView.findViewWithTag("0").performClick();
        Intent quote = shadowOf(a).getNextStartedActivity();
        for (int button : new int[] {R.id.backButton, R.id.closeButton}) {
            // A fresh quote screen is built from the same intent for each button, since the first
            // one finishes.
            QuotePriceActivity q = Robolectric.buildActivity(QuotePriceActivity.class, quote).setup().get();
            q.getActionBarFragment().getView().findViewById(button).performClick();
            assertTrue(q.isFinishing());
        }
    }
}
