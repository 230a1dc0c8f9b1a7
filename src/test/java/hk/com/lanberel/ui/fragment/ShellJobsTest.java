package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.ContextManager;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.manager.VersionInfo;
import hk.com.lanberel.ui.activity.BeforeLoginMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import o9.ClientSelectDialog;
import s9.ConditionCodeFormatter;
import s9.FilterItem;
import session.AppSession;
import stubs.TradingServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * App shell jobs on the before-login screen: settings radios, action-bar buttons, the home grid
 * with its page buttons, and the back-navigation runnable.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    TradingServer server;

    @After
    public void tearDown() {
        ExtendedApplication.alternateModeEnabled = false;
        if (server != null) {
            server.stop();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer's slide only advances when the window draws. */
    static void settle(BeforeLoginMainActivity activity) {
        for (int i = 0; i < 50; i++) {
            activity.getWindow().getDecorView().draw(new Canvas());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static ActivityController<BeforeLoginMainActivity> launch(Intent intent) {
        ActivityController<BeforeLoginMainActivity> controller =
                Robolectric.buildActivity(BeforeLoginMainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static Fragment page(BeforeLoginMainActivity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    @Test
    public void settingRadiosStoreAlternateModeThemeAndLanguage() {
        SharedPreferences prefs = ContextManager.instance.getDefaultSharedPreferences();
        SettingManager.applyCNModeTheme(101);
        ActivityController<BeforeLoginMainActivity> controller = launch(null);
        controller.get().showPage(2);
        page(controller.get()).getView().findViewById(R.id.alternateModeButton).performClick();
        idle();
        assertEquals("Y", prefs.getString(SettingManager.KEY_alternateMode, null));
        assertTrue(ExtendedApplication.alternateModeEnabled);
        assertEquals(101, SettingManager.instance.getThemeSetting());

        SettingManager.applyCNModeTheme(7);
        ActivityController<BeforeLoginMainActivity> second = launch(null);
        second.get().showPage(2);
        page(second.get()).getView().findViewById(R.id.alternateModeButton).performClick();
        idle();
        assertEquals(100, SettingManager.instance.getThemeSetting());

        ActivityController<BeforeLoginMainActivity> third = launch(null);
        third.get().showPage(2);
        FilterItem.getDefault();
        ConditionCodeFormatter.getDefault();
        page(third.get()).getView().findViewById(R.id.tcSetButton).performClick();
        idle();
        assertEquals(2, LanguageManager.instance.getCurrentAppLangauge());
        assertNull(FilterItem.cache);
        assertNull(ConditionCodeFormatter.cache);
        assertEquals(Locale.TRADITIONAL_CHINESE, ExtendedApplication.appContext.getResources().getConfiguration().locale);
    }

    @Test
    public void actionBarButtonsGoBackCloseOpenDrawersAndPickClients() throws Exception {
        server = new TradingServer(0).start();
        AppSession.serverUrl = server.url();
        AppSession.instance = new AppSession();
        AppSession.instance.login("agent", "agent123");
        for (int i = 0; i < 300 && AppSession.instance.getClientAuthResponse() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        Intent intent = new Intent().putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
        BeforeLoginMainActivity activity = launch(intent).get();
        ActionBarFragment bar = activity.getActionBarFragment();
        assertEquals(View.VISIBLE, bar.getView().findViewById(R.id.backButton).getVisibility());
        assertEquals(View.GONE, bar.getView().findViewById(R.id.closeButton).getVisibility());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.mainDrawerLayout);
        bar.getView().findViewById(R.id.menuButton).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        bar.getView().findViewById(R.id.rightDrawerButton).performClick();
        settle(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        ExtendedApplication.alternateModeEnabled = true;
        bar.getView().findViewById(R.id.rightDrawerButton).performClick();
        idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("target") instanceof ClientSelectDialog);

        bar.getView().findViewById(R.id.clientButton).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("C001 - Chan Tai Man", list.getListView().getAdapter().getItem(0));
        assertEquals("C005 - Agent Own", list.getListView().getAdapter().getItem(1));
        shadowOf(list).clickOnItem(0);
        assertEquals("C001", AppSession.instance.getClientAccCode());

        bar.getView().findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());
        BeforeLoginMainActivity other = launch(null).get();
        other.getActionBarFragment().getView().findViewById(R.id.closeButton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void homeShowsGridAndVersionAndItsButtonsOpenPages() {
        BeforeLoginMainActivity activity = launch(null).get();
        Fragment home = page(activity);
        assertTrue(home instanceof HomeAfterLoginFragment);
        GridView grid = (GridView) home.getView().findViewById(R.id.kimengHomeGridView);
        assertEquals(8, grid.getAdapter().getCount());
        TextView version = (TextView) home.getView().findViewById(R.id.versionNumberTextView);
        assertFalse(VersionInfo.getVersionString().isEmpty());
        assertEquals(VersionInfo.getVersionString(), version.getText().toString());

        home.getView().findViewById(R.id.loginButton).performClick();
        idle();
        assertEquals(1, activity.currentPage);
        assertTrue(activity.getFragmentManager().findFragmentByTag("login") instanceof LoginDialogHolder);
        home.getView().findViewById(R.id.settingButton).performClick();
        assertTrue(page(activity) instanceof SettingFragment);
        assertEquals(2, activity.currentPage);

        BeforeLoginMainActivity other = launch(null).get();
        other.findViewById(R.id.beforeLoginTab2Button).performClick();
        assertTrue(page(other) instanceof SettingFragment);
        other.findViewById(R.id.beforeLoginTab1Button).performClick();
        idle();
        assertEquals(1, other.currentPage);
    }

    @Test
    public void navigationRunnableGoesBackOrBroadcastsTabThree() {
        BeforeLoginMainActivity activity = launch(null).get();
        BackNavigationFragment fragment = new BackNavigationFragment();
        activity.getFragmentManager().beginTransaction().replace(R.id.fragmentContainerLayout, fragment).commitNow();

        new NavigationRunnable(fragment, 1).run();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("goToPageIndex", last.getAction());
        assertEquals("3", last.getStringExtra("tabIndex"));
        assertFalse(activity.isFinishing());

        fragment.getView().findViewById(R.id.backNavigationButton).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
