/*
 * Hosts a tab switcher in one container. selectTab launches QuotePriceActivity as a separate
 * screen for index 0, and for indexes 1 to 6 it swaps in a fragment, creating each fragment once
 * and reusing it from fragmentCache afterwards. currentTab records the last fragment tab shown, so
 * selecting it again changes nothing, and the action, footer and menu bars are adjusted on every
 * switch. The activity opens on tab 4.
 */
package hk.com.lanberel.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.fragment.ActionBarFragment;
import hk.com.lanberel.ui.fragment.CurrencyFragment;
import hk.com.lanberel.ui.fragment.HomeAfterLoginFragment;
import hk.com.lanberel.ui.fragment.OrderHistoryFragment;
import hk.com.lanberel.ui.fragment.QuoteFooterFragment;
import hk.com.lanberel.ui.fragment.SettingFragment;
import hk.com.lanberel.ui.fragment.WatchListFragment;

import java.util.HashMap;

import base.AppFragment;

public class AfterLoginMainActivity extends ExtendedActivity {

	/**
	 * -1 means no tab has been shown yet, so the first selectTab call never matches it.
	 */
	public int currentTab = -1;
	/**
	 * Fragments keyed by tab index, kept for the activity's lifetime; an entry is added only the
	 * first time its tab is selected.
	 */
	public HashMap <Integer, Fragment> fragmentCache;

	@Override
	public final boolean onEvent(int eventCode, int eventID, Object data) {
		// No events are handled here; every call reports false.
		return false;
	}

	@Override
	public final void setupViews() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentCache = new HashMap <Integer, Fragment>();
		selectTab(4);
	}

	public final void selectTab(int index) {

		resetViews();
		// Index 0 never reaches the fragment code below. It opens QuotePriceActivity with back and
		// close buttons, no menu button and the order-history header hidden, and leaves currentTab
		// unchanged.
		if (index == 0) {

			Intent intent = new Intent(this, QuotePriceActivity.class);

			intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);

			intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);

			intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);

			intent.putExtra(OrderHistoryFragment.FLAG_HEADER_VISIBLE,false);

			startActivity(intent);

			return;
		}

		Fragment nextFragment = null;
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// Reselecting the current tab returns here after resetViews has already run; the
		// transaction just opened is never committed.
		if (currentTab == index) {
			return;
		}
		nextFragment = fragmentCache.get(index);
		if (index ==0){
    		getActionBarFragment().setRightDrawerVisible(true);
    		getFooterBarFragment().setVisible(false);
    	}else{
    		getActionBarFragment().setRightDrawerVisible(false);
    		getFooterBarFragment().setVisible(true);
    	
    	}
		if (nextFragment == null) {
			if (index == 0) {
				nextFragment = new     HomeAfterLoginFragment(0);

			} else if (index == 1) {
				nextFragment = new WatchListFragment();
			} else if (index == 2) {
				OrderHistoryFragment f = new OrderHistoryFragment();
				nextFragment = f;
				f.setFilter(OrderHistoryFragment.MODE_OS_ORDERS);
				f.setHeaderText(ExtendedApplication.appContext.getString(R.string.orderhistory_pending_header_text));
			}else if (index == 3) {
				OrderHistoryFragment f = new OrderHistoryFragment();
				nextFragment = f;
				f.setFilter(OrderHistoryFragment.MODE_CLIENT_ORDERS);
				f.setHeaderText(ExtendedApplication.appContext.getString(R.string.orderhistory_journal_header_text));
			}else if (index == 4) {
			    // Tab 4 is fixed to HKD, with no sub-account or extra set.
			    CurrencyFragment f = new CurrencyFragment();
			    nextFragment = f;
			    f.currency = "HKD";
				f.subAccount = null;
				f.extra = null;
			} else if (index == 5) {
                nextFragment = new QuoteFooterFragment();
            } else if (index == 6) {
					nextFragment = new SettingFragment();
			}
			fragmentCache.put(index, nextFragment);
		} else {
			// A reused order-history fragment gets its filter applied again each time it is shown:
			// tab 2 uses MODE_OS_ORDERS and tab 3 uses MODE_CLIENT_ORDERS. Its header text is set
			// only when it is created.
			if (index == 2) {
				OrderHistoryFragment f = (OrderHistoryFragment) nextFragment;
				f.setFilter(OrderHistoryFragment.MODE_OS_ORDERS);
			} else if (index == 3) {
				OrderHistoryFragment f = (OrderHistoryFragment) nextFragment;
				f.setFilter(OrderHistoryFragment.MODE_CLIENT_ORDERS);
			}
		}

		// The page shown so far lets go of the session before the next page registers for it.
		if (fragmentCache.get(currentTab) instanceof AppFragment) ((AppFragment) fragmentCache.get(currentTab)).hideFragment();
		// replace removes whatever the container held; the removed fragment stays in fragmentCache
		// for reuse.
		ft.replace(R.id.fragmentContainerLayout, nextFragment);
		ft.commit();
		// The order lists hide the menu bar as a full-screen page does; here it leads to the other tabs.
		getFragmentManager().executePendingTransactions();
		// The new fragment is already attached here, because the pending transaction was executed
		// synchronously just above.
		getMenuBarFragment().setVisible(true);
		// Updated only after a switch has completed, so both early returns leave the previous tab
		// recorded.
		currentTab = index;
	}


	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown, although no items are added here.
		return true;
	}


	@Override
    public int getLayoutResourceId() {
	    return  R.layout.activity_after_login_main;
    }
}
