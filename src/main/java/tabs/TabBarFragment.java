/*
 * Builds a pager of page fragments with a tab strip, taking every setting from its fields when the
 * view is created. onCreateView hands pageItems to a ViewPageList on the child fragment manager
 * and binds the strip to the pager. onResume and onPause register and unregister the
 * page-selection receiver as a pair.
 */
package tabs;

import android.app.Fragment;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.tabbar.LockableViewPager;
import hk.com.lanberel.ui.tabbar.SlidingTabLayout;

import java.util.ArrayList;

import o9.TabSelectionHolder;

import receiver.ReceiverRegistrar;

/**
 * Tab strip over a pager of page items. Inflates layoutId, pages pageItems through the pager found
 * under viewPagerId and binds the tab strip found under tabLayoutId to it. While resumed, a
 * "goToPageIndex" broadcast selects the tab of the page id it names. Its own visibility as a page of an
 * outer bar is handed on to its current page.
 */
public class TabBarFragment extends Fragment {
    /**
     * This is read only in onCreateView, where the pager opens on it without animation, so setting
     * it later does not move the pager.
     */
    public int selectedIndex = 0;
    public TabbarMode tabbarMode = TabbarMode.TEXT;
    /**
     * This and the view settings below are copied into the views in onCreateView, so their setters
     * take effect only when called before the view is created.
     */
    public boolean swipeAble = true;
    public ArrayList<TabItem> pageItems = new ArrayList<TabItem>();
    public int highlightIndex = -1;
    public int viewPagerId = R.id.viewpager;
    public int tabLayoutId = R.id.sliding_tabs;
    public int layoutId = R.layout.view_tab_bar;
    public boolean highlightEnabled = true;

    public View rootView;
    public LockableViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public TabSelectionHolder tabSelectionHolder;

    /**
     * The page id is -1; createPageItem and createIndexedTabItem both store their int argument as
     * the page id.
     */
    public static TabItem createTabItem(int titleRes, Fragment fragment) {
        return new TabItem(titleRes, fragment, -1);
    }

    public static TabItem createPageItem(int titleRes, Fragment fragment, int id) {
        return new TabItem(titleRes, fragment, id);
    }

    public static TabItem createIndexedTabItem(int titleRes, Fragment fragment, int index) {
        return new TabItem(titleRes, fragment, index);
    }

    public void setTabbarMode(TabbarMode tabbarMode) {
        this.tabbarMode = tabbarMode;
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setPageItems(ArrayList<TabItem> pageItems) {
        this.pageItems = pageItems;
    }

    public void setLayoutID(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getViewPagerID() {
        return viewPagerId;
    }

    /**
     * Needs onCreateView to have run, because rootView is null until then; it gives null when the
     * layout has no refreshButton.
     */
    public View getRefreshButton() {
        return rootView.findViewById(R.id.refreshButton);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        viewPager = (LockableViewPager) rootView.findViewById(viewPagerId);
        // Swiping is locked exactly when swipeAble is false.
        viewPager.swipeLocked = !swipeAble;
        // The child fragment manager makes the page fragments belong to this fragment.
        viewPager.setAdapter(new ViewPageList(getChildFragmentManager(), pageItems, getActivity()));
        viewPager.setCurrentItem(selectedIndex, false);
        tabLayout = (SlidingTabLayout) rootView.findViewById(tabLayoutId);
        tabLayout.highlightEnabled = highlightEnabled;
        tabLayout.setViewPager(viewPager);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, while viewPager is null. Afterwards only the
        // current page gets the hint, and pageItems must not be empty.
        if (viewPager != null) {
            pageItems.get(viewPager.getCurrentItem()).fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh holder is made on each resume, wrapping the current tab strip; onPause
        // unregisters this same instance.
        tabSelectionHolder = new TabSelectionHolder(tabLayout);
        ReceiverRegistrar.register(getActivity(), tabSelectionHolder, new IntentFilter("goToPageIndex"));
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, matching the registration made in onResume.
        getActivity().unregisterReceiver(tabSelectionHolder);
        super.onPause();
    }
}
