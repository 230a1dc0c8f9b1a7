/*
 * A variant of the pre-login main screen that customises the left drawer, the bars and the tab
 * content. On create it opens the login flow if the session is not logged in, a back press asks
 * for confirmation in a dialog, and while resumed it listens for "changeActionBarTitleText"
 * broadcasts on the global context. selectTab defers to the parent, then forces the footer on with
 * a disclaimer, hides the action bar and enables its right drawer. createFragment builds a
 * two-level tab tree: a top bar of three text tabs, each holding a nested tab bar of five
 * watchlist pages.
 */
package hk.com.lanberel.ui.activity;


import android.app.AlertDialog;
import android.app.Fragment;
import android.content.IntentFilter;
import android.os.Bundle;

import receiver.ScreenUpdateReceiver;

import core.BroadcastHelper;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.ui.fragment.MultiActionDialogListener;
import hk.com.lanberel.ui.fragment.WatchlistPageFragment;

import session.AppSession;

import java.util.ArrayList;

import receiver.ReceiverRegistrar;

import adapter.LeftDrawerAdapter;

import tabs.TabBarFragment;
import tabs.TabItem;
import tabs.TabbarMode;

public class CNTradeActivity extends BeforeLoginMainActivity {

    /**
     * Set by createFragment to the root tab bar it returns; each call replaces it with a new
     * instance.
     */
    public TabBarFragment tabFragment;

    @Override
    public LeftDrawerAdapter getLeftDrawerListViewAdapter() {
        // Eight rows in fixed order, each given a title, a subtitle and a trailing marker that is
        // either ">" or empty. Rows 1, 4 and 5 use fixed literal subtitles instead of string
        // resources, so those do not follow the app language.
        LeftDrawerAdapter adapter = new LeftDrawerAdapter(R.layout.cell_custom_grid);
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_1_title_text), "英語", ">");
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_2_title_text), "", "");
        // Row 3's subtitle comes from the theme setting when the adapter is built: 100 gives
        // subtitle 1, 101 gives subtitle 2, and any other value gives an empty string.
        String subTitle3 = SettingManager.instance.getThemeSetting() == 100?getResources().getString(R.string.CN_leftdrawer_item_3_subtitle_1_text)
                :SettingManager.instance.getThemeSetting() == 101?getResources().getString(R.string.CN_leftdrawer_item_3_subtitle_2_text):"";
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_3_title_text),
                subTitle3
                ,
                ">");
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_4_title_text), "紅漲綠跌", ">");
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_5_title_text), "重設啟動", ">");
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_6_title_text), "", ">");
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_7_title_text), "", "");
        adapter.addItem(this.getString(R.string.CN_leftdrawer_item_8_title_text), "", ">");
        return adapter;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cntrade;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs only at creation; coming back to this screen later while logged out does
        // not reopen login from here.
        if (!AppSession.instance.isLoggedIn()) {
            ExtendedApplication.loginController.showLogin(null);
        }

    }

    /**
     * Leaving the launcher asks first; OK clears the session and closes the screen.
     */
    @Override
    public final void onBackPressed() {
        // Only OK runs the listener; Cancel has no listener and just dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.message_exit)
                .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(this, 0x0C))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The receiver is handed to ReceiverRegistrar with the global context and the single
        // action "changeActionBarTitleText". onPause unregisters it from that same context, so
        // each resume has to be matched by a pause.
        ReceiverRegistrar.register(BroadcastHelper.getGlobalContext(),marketChangeReceiver, new IntentFilter("changeActionBarTitleText"));


    }

    @Override
    public final void onPause() {
        super.onPause();
        BroadcastHelper.getGlobalContext().unregisterReceiver(marketChangeReceiver);
    }

    /**
     * This receiver object is created once per activity instance; onResume registers it and
     * onPause unregisters it.
     */
    public final ScreenUpdateReceiver marketChangeReceiver = new ScreenUpdateReceiver(this, 13);


    @Override
    public final void selectTab(int index) {
        super.selectTab(index);
        // These calls run after the parent's selectTab, so they override whatever it set on the
        // footer and action bars.
        getFooterBarFragment().setText(R.string.disclaimer_providedby_lanberel);
        getFooterBarFragment().setVisible(true);
        getFooterBarFragment().setDisclaimerURL(ExtendedApplication.getDisclaimerUrl());
        // The action bar is hidden while its right drawer is enabled, and both are applied again
        // on every tab selection.
        getActionBarFragment().setVisible(false);

        getActionBarFragment().setRightDrawerVisible(true);


    }

    @Override
    public final Fragment createFragment(int index) {
        // The index argument is not read; every call builds a new tree of the same shape.
        tabFragment = new TabBarFragment();
        tabFragment.setTabbarMode(TabbarMode.TEXT);
        // The top level neither swipes nor highlights. The nested bars below only have their text
        // mode set and keep their other defaults.
        tabFragment.setSwipeAble(false);
        tabFragment.setHighlightEnabled(false);
        ArrayList<TabItem> pageItems = new ArrayList<TabItem>();

        // tbg is reused for all three groups. Each block creates a fresh nested bar with five new
        // WatchlistPageFragment instances, so no page is shared between groups.
        TabBarFragment tbg = new TabBarFragment();
        tbg.setTabbarMode(TabbarMode.TEXT);
        ArrayList<TabItem> pageItems0 = new ArrayList<TabItem>();
        pageItems0.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item1_text,
            new WatchlistPageFragment()));
        pageItems0.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item2_text,
            new WatchlistPageFragment()));
        pageItems0.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
            new WatchlistPageFragment()));
        pageItems0.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
            new WatchlistPageFragment()));
        pageItems0.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
                new WatchlistPageFragment()));
        tbg.setPageItems(pageItems0);
        pageItems.add(TabBarFragment.createTabItem(R.string.CN_Tabbar_item_3_title_text,tbg));

        tbg = new TabBarFragment();
        tbg.setTabbarMode(TabbarMode.TEXT);
        ArrayList<TabItem> pageItems1 = new ArrayList<TabItem>();
        pageItems1.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item1_text,
            new WatchlistPageFragment()));
        pageItems1.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item2_text,
            new WatchlistPageFragment()));
        pageItems1.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
            new WatchlistPageFragment()));
        pageItems1.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
            new WatchlistPageFragment()));
        pageItems1.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
                new WatchlistPageFragment()));
        tbg.setPageItems(pageItems1);
        pageItems.add(TabBarFragment.createTabItem(R.string.CN_Tabbar_item_3_title_text,tbg));

        tbg = new TabBarFragment();
        tbg.setTabbarMode(TabbarMode.TEXT);
        ArrayList<TabItem> pageItems2 = new ArrayList<TabItem>();
        pageItems2.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item1_text,
            new WatchlistPageFragment()));
        pageItems2.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item2_text,
            new WatchlistPageFragment()));
        pageItems2.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
            new WatchlistPageFragment()));
        pageItems2.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
            new WatchlistPageFragment()));
        pageItems2.add(TabBarFragment.createTabItem(R.string.CN_watchlist_item3_text,
                new WatchlistPageFragment()));
        tbg.setPageItems(pageItems2);
        pageItems.add(TabBarFragment.createTabItem(R.string.CN_Tabbar_item_3_title_text,tbg));

        tabFragment.setPageItems(pageItems);
        // Only the root bar is given a layout, view_top_bar_1; the nested bars get none here.
        tabFragment.setLayoutID(R.layout.view_top_bar_1);

        return tabFragment;
    }
}
