/*
 * A main screen whose content is a tab bar with one group per configured trade market.
 * createFragment reads ExtendedApplication.tradeMarkets and, for each recognised market name,
 * builds a nested text tab bar of four pages tied to that market. It stores the top-level items in
 * tabItems and the groups in pageFragments. onResume wires the view pager to tabItems, moves to
 * the tab given by the "initTab" extra, shows the refresh button, and registers a receiver for
 * three broadcast actions, which onPause unregisters. onResume depends on createFragment having
 * already set tabConfig and tabItems.
 */
package hk.com.lanberel.ui.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.FrameLayout;

import receiver.ScreenUpdateReceiver;

import listeners.ToolbarClickListener;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.CnPortfolioFragment;
import hk.com.lanberel.ui.fragment.DetailFragment;
import hk.com.lanberel.ui.fragment.FooterFragment;
import hk.com.lanberel.ui.fragment.PortfolioFragment;
import hk.com.lanberel.ui.fragment.SecondaryFooterFragment;
import hk.com.lanberel.ui.tabbar.LockableViewPager;
import hk.com.lanberel.ui.view.PressedEffectImageButton;

import session.QuoteSubscriptionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import receiver.ReceiverRegistrar;

import core.BroadcastHelper;

import tabs.TabBarFragment;
import tabs.TabItem;
import tabs.TabbarMode;
import tabs.ViewPageList;

public class CNTradeDetailActivity extends BeforeLoginMainActivity {

    /**
     * The root tab bar built by createFragment; onResume takes the pager id and the refresh button
     * from it.
     */
    public TabBarFragment tabConfig;
    public PressedEffectImageButton refreshButton;

    public FrameLayout fixedHeader;


    public LockableViewPager viewPager;
    public DetailFragment detailFragment;

    /**
     * The pager position to open at. It is read from the intent in createFragment and applied in
     * every onResume, so each resume moves the pager back to it.
     */
    public int initialTab = 0;

    /**
     * Registered only while the activity is resumed.
     */
    public final ScreenUpdateReceiver refreshReceiver = new ScreenUpdateReceiver(this, 14);

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cntrade;
    }

    /**
     * Replaced in createFragment by the list of top-level TabItems, which is then handed to the
     * pager adapter.
     */
    public ArrayList tabItems = new ArrayList();
    /**
     * Collects each market group and is never cleared, so a second createFragment call appends
     * further groups.
     */
    public final ArrayList pageFragments = new ArrayList<Fragment>();

    @Override
    public final void onPause() {
        super.onPause();

        Context context = BroadcastHelper.getGlobalContext();
        // This has to be the same context the receiver was registered on in onResume.
        context.unregisterReceiver(refreshReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // One receiver handles all three actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("gotoQueryDetail");
        intentFilter.addAction("changeMarket");
        intentFilter.addAction("reloadDatainTrade");

        Context context = BroadcastHelper.getGlobalContext();
        ReceiverRegistrar.register(context,refreshReceiver, intentFilter);

        // Views are looked up again and a new ViewPageList is set on every resume, so the pager is
        // rebuilt each time and reset to initialTab.
        fixedHeader = findViewById(R.id.fixedHeader);
        viewPager = (LockableViewPager) findViewById(tabConfig.getViewPagerID());
        ViewPageList adapter = new ViewPageList(getFragmentManager(), tabItems, this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(initialTab , true);
        // The refresh button belongs to the root tab bar's layout, and each resume gives it a
        // fresh ToolbarClickListener.
        refreshButton = (PressedEffectImageButton) tabConfig.getRefreshButton();
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setOnClickListener(new ToolbarClickListener(7));

    }

    @Override
    public final void selectTab(int index) {
        super.selectTab(index);
        // Applied after the parent's selectTab, so this footer text and visibility override
        // whatever the parent set.
        getFooterBarFragment().setText(R.string.disclaimer_providedby_lanberel);
        getFooterBarFragment().setVisible(true);
    }

    @Override
    public final Fragment createFragment(int index) {
        // Subscription state is reset before any market page is created.
        QuoteSubscriptionManager.reset();

        // get initial page
        // initTab defaults to 0. It sets the pager position.
        this.initialTab = this.getIntent().getIntExtra("initTab", 0);
        TabBarFragment rootTab  = new TabBarFragment();
        // These fields are set directly, and some are then overridden through tabConfig below: the
        // mode becomes TEXT and swiping is turned off, while the layout stays view_top_bar_2.
        rootTab.selectedIndex = 0;
        rootTab.tabbarMode = TabbarMode.TEXT_IMAGE;
        rootTab.swipeAble = true;
        rootTab.pageItems = new ArrayList<TabItem>();
        rootTab.highlightIndex = -1;
        rootTab.viewPagerId = R.id.viewpager;
        rootTab.tabLayoutId = R.id.sliding_tabs;
        rootTab.layoutId = R.layout.view_top_bar_2;
        rootTab.highlightEnabled = true;

        // The action bar fragment must already be attached and have a view at this point.
        View v = getFragmentManager().findFragmentById(R.id.actionbarFragment).getView();
        v.setVisibility(View.GONE);
        TabBarFragment tbg = null;
        // tabConfig and rootTab are the same object, so the setters below configure the fragment
        // that is returned.
        this.tabConfig = rootTab;


        tabConfig.setTabbarMode(TabbarMode.TEXT);
        tabConfig.setSwipeAble(false);
        tabConfig.setHighlightEnabled(true);
        ArrayList<TabItem> pageItems = new ArrayList<TabItem>();

         // Markets are matched by name: "SHA", "HKEX" and "US" exactly, and any name containing
         // "OTHER". Unknown names get no tab, and a repeated name adds a second group. The tab
         // index is the name's first position in the list, e.g. {"HKEX","US"} gives HKEX 0 and US
         // 1. An entry containing "OTHER", such as "OTHER_X", takes its own position.
         List<String> pageTabNames = Arrays.asList(ExtendedApplication.tradeMarkets);
        // Groups appear in the order their names occur in tradeMarkets; an empty array yields no
        // market tabs.
        for (int tabIndex=0;tabIndex<pageTabNames.size();tabIndex++){
            if (pageTabNames.get(tabIndex).equals("SHA")){
                tbg = new TabBarFragment();
                tbg.setTabbarMode(TabbarMode.TEXT);
                ArrayList<TabItem> pageItems0 = new ArrayList<TabItem>();

                // Each page receives the market name and a page id from 1 to 4, and the ids are
                // the same in every group.
                pageItems0.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item1_text, CnPortfolioFragment.newInstance("SHA"), 1));
                pageItems0.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item2_text, PortfolioFragment.newInstance("SHA"),2));
                pageItems0.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item3_text, SecondaryFooterFragment.newInstance("SHA"),3));
                pageItems0.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item4_text, FooterFragment.newInstance("SHA"),4));

                tbg.setPageItems(pageItems0);
                pageFragments.add(tbg);
                pageItems.add(TabBarFragment.createIndexedTabItem(R.string.CN_watchlist_item1_text, tbg ,pageTabNames.indexOf("SHA")));

            }
            if (pageTabNames.get(tabIndex).equals("HKEX")){

                tbg = new TabBarFragment();
                tbg.setTabbarMode(TabbarMode.TEXT);
                ArrayList<TabItem> pageItems1 = new ArrayList<TabItem>();
                pageItems1.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item1_text, CnPortfolioFragment.newInstance("HKEX"), 1));
                pageItems1.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item2_text, PortfolioFragment.newInstance("HKEX"),2));
                pageItems1.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item3_text, SecondaryFooterFragment.newInstance("HKEX"),3));
                pageItems1.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item4_text, FooterFragment.newInstance("HKEX"),4));

                tbg.setPageItems(pageItems1);
                pageFragments.add(tbg);


                pageItems.add(TabBarFragment.createIndexedTabItem(R.string.CN_watchlist_item2_text, tbg,pageTabNames.indexOf("HKEX")));
            }
            if (pageTabNames.get(tabIndex).equals("US")){
                tbg = new TabBarFragment();
                tbg.setTabbarMode(TabbarMode.TEXT);
                ArrayList<TabItem> pageItems2 = new ArrayList<TabItem>();
                pageItems2.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item1_text, CnPortfolioFragment.newInstance("US"), 1));
                pageItems2.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item2_text, PortfolioFragment.newInstance("US"),2));
                pageItems2.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item3_text, SecondaryFooterFragment.newInstance("US"),3));
                pageItems2.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item4_text, FooterFragment.newInstance("US"),4));

                tbg.setPageItems(pageItems2);
                pageFragments.add(tbg);


                pageItems.add(TabBarFragment.createIndexedTabItem(R.string.CN_watchlist_item3_text, tbg,pageTabNames.indexOf("US")));
            }
            // Because this is a contains test, a longer entry still gives all four pages the plain
            // name "OTHER", whatever the full entry is.
            if (pageTabNames.get(tabIndex).contains("OTHER")){
                tbg = new TabBarFragment();
                tbg.setTabbarMode(TabbarMode.TEXT);
                ArrayList<TabItem> pageItems3 = new ArrayList<TabItem>();
                pageItems3.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item1_text, CnPortfolioFragment.newInstance("OTHER"), 1));
                pageItems3.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item2_text, PortfolioFragment.newInstance("OTHER"),2));
                pageItems3.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item3_text, SecondaryFooterFragment.newInstance("OTHER"),3));
                pageItems3.add(TabBarFragment.createPageItem(R.string.CN_trade_detail_item4_text, FooterFragment.newInstance("OTHER"),4));

                tbg.setPageItems(pageItems3);
                pageFragments.add(tbg);

                pageItems.add(TabBarFragment.createIndexedTabItem(R.string.CN_watchlist_item4_text, tbg,tabIndex));

            }
        }


        // tabItems now refers to the same list that is given to the root bar below.
        tabItems=pageItems;

        tabConfig.setPageItems(pageItems);
        tabConfig.setLayoutID(R.layout.view_top_bar_2);

        return rootTab;
    }


}
