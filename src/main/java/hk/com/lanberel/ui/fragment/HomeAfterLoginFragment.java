/*
 * Builds the home grid after login from eight shortcut items and sets ListItemClickListener mode 9
 * for taps. It wires the activity's login and setting buttons to LoginNavClickListener and shows
 * the version string. onCreateView inflates the layout once and caches it. onActivityCreated then
 * fills that view, so it runs again each time the activity is created.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import hk.com.lanberel.HTECApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.VersionInfo;
import base.AppFragment;
import na.HomeGridAdapter;
import na.HomeGridItem;
import listener.ListItemClickListener;

import java.util.ArrayList;

public final class HomeAfterLoginFragment extends AppFragment
{
	/**
	 * Cached root view, reused by onCreateView instead of inflating again.
	 */
	public View rootView;

	public HomeAfterLoginFragment() {
	}

	/**
	 * The argument is ignored; this behaves like the no-arg constructor.
	 */
	public HomeAfterLoginFragment(int i) {
	}

	@Override
	public final void onStopEmpty() { }

	@Override
	public final void onPauseEmpty() { }

	@Override
	public final void onDestroyViewEmpty() { }

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Activity
			a =
			this.getActivity()
		;

		ArrayList<HomeGridItem>
			items =
			new ArrayList<HomeGridItem>()
		;

	GridView
			grid =
		(GridView)
		this.getView().
			findViewById(
				R.id.kimengHomeGridView
			)
	;

		HomeGridAdapter
			adapter =
			new HomeGridAdapter(
				a,
			R.layout.cell_kimeng_custom_grid_after_login,
				items
			)
		;

		//add all the icon
		HomeGridItem
			watchlist =
			new HomeGridItem(
				getString(R.string.leftdrawer_watchlist_title_text),
				HTECApplication.watchlistIcon
			)
		;
		// The order of the adds sets the order in which items reach the adapter, from watchlist
		// through setting.
		items.add(watchlist);

		HomeGridItem
			bs =
			new HomeGridItem(
				getString(R.string.leftdrawer_bs_title_text),
				HTECApplication.buySellIcon
			)
		;
		items.add(bs);

		HomeGridItem quote =
			new HomeGridItem(
				getString(R.string.leftdrawer_quote_title_text),
				HTECApplication.quoteIcon
			)
		;
		items.add(quote);

		HomeGridItem
			accPortfolio =
			new HomeGridItem(
				getString(R.string.leftdrawer_accountprofolio_title_text),
				HTECApplication.accountPortfolioIcon
			)
		;
		items.add(accPortfolio);

		HomeGridItem
			orderJournal =
			new HomeGridItem(
				getString(R.string.leftdrawer_orderjournal_title_text),
				HTECApplication.orderJournalIcon
			)
		;
		items.add(orderJournal);

		HomeGridItem
			pendingOrder =
			new HomeGridItem(
				getString(R.string.leftdrawer_pendingorder_title_text),
				HTECApplication.pendingOrderIcon
			)
		;
		items.add(pendingOrder);

		HomeGridItem
			ipoAppList =
			new HomeGridItem(
				getString(R.string.leftdrawer_ipoapplist_title_text),
				HTECApplication.ipoAppListIcon
			)
		;
		items.add(ipoAppList);


		HomeGridItem setting =
			new HomeGridItem(
			getString(R.string.leftdrawer_setting_title_text),
			HTECApplication.settingIcon
		);
		items.add(setting);

		grid.setAdapter(adapter);

		grid.setOnItemClickListener(
			new ListItemClickListener(this, 9)
		);

		// Both buttons are looked up in the activity, not this fragment's view, and may be absent,
		// hence the null checks.
		Button
			loginButton =
			(Button)
			a.
				findViewById(R.id.loginButton)
		;

		Button
			settingButton =
			(Button)
			a.
				findViewById(R.id.settingButton)
		;
		if(loginButton!=null) {
			// Mode 0 shows page 1, and mode 1 shows page 2.
			loginButton.setOnClickListener(new LoginNavClickListener(this, 0));
		}

		if(settingButton!=null)
		{
			settingButton.
				setOnClickListener(
				new LoginNavClickListener(this,1)
			);
		}

		// No null check here, so the layout must contain the version text view.
		TextView
			verNumTextView =
			(TextView)
			this.getView().
				findViewById(
					R.id.versionNumberTextView
				)
		;
		verNumTextView.
			setText(
				VersionInfo.getVersionString()
			);
	}

	// reuse the inflated view, detaching it from its old parent first
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		View
			rootView;

		if (this.rootView != null) {
			rootView = this.rootView;
			// A view can have only one parent, so the cached view must be removed from its old
			// container before the fragment manager adds it again, or adding it throws
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		else
		{
			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			rootView =
			inflater.inflate(
				R.layout.view_kimeng_home_after_login,
				container,
				false
			);
			this.rootView = rootView;
		}
		return rootView;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

}
