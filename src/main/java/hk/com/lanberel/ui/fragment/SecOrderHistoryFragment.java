/*
 * Shows order history rows through a SecOrderHistoryAdapter and handles their row actions. The
 * fragment sets itself as the adapter's callback, which lets row actions reach onRowAction. Action
 * 5 opens SecOrderTradesActivity with the order. Actions 6, 7 and 11 open OrderConfirmDialog with
 * codes "1", "2" and "14".
 */
package hk.com.lanberel.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.SecOrderTradesActivity;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.order_response_order;
import na.CellAdapter;
import na.SecOrderHistoryAdapter;
import dialog.OrderConfirmDialog;

public class SecOrderHistoryFragment extends SelectorFragment
{
	public SecOrderHistoryFragment() {
	}

	public SecOrderHistoryFragment(int i) {
	}

	@Override
	public final boolean onRowAction(int action, int position, Object item) {

		// These are the action numbers this method handles; other values do nothing.
		int actionType_amend = 5;
		int actionType_cancel = 6;
		int actionType_activate = 7;
		int actionType_withdraw = 11;

		// The item must be an order_response_order, or the cast throws.
		order_response_order order = (order_response_order) item;

		// The response order is converted into an OrderInputOrderModel, which both the intent and
		// the dialogs receive.
		OrderInputOrderModel temp = new OrderInputOrderModel();
		temp.copyFrom(order);

		if (action == actionType_amend)
		{
			Intent intent = new Intent(this.getActivity(), SecOrderTradesActivity.class);
			// The started screen shows back and close buttons and hides the menu button.
			intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
			intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
			intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
			intent.putExtra(SecOrderTradesActivity.KEY_orderModel, temp);
			this.getActivity().startActivity(intent);

		}
		else if (action == actionType_cancel)
		{
			OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(temp, "1");
			dialog.show(getFragmentManager(), "");
		}
		else if (action == actionType_activate)
		{
			OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(temp, "2");
			dialog.show(getFragmentManager(), "");
		}
		else if (action == actionType_withdraw)
		{
			OrderConfirmDialog dialog = OrderConfirmDialog.newInstance(temp, "14");
			dialog.show(getFragmentManager(), "");
		}


		// Returns true for every action, including the ones that matched nothing.
		return true;
	}

	@Override
	public CellAdapter createAdapter()
	{
		CellAdapter adapter = new SecOrderHistoryAdapter();
		adapter.setCellLayoutResourceId(R.layout.cell_sec_order_history);
		adapter.setCallback(this);
		return adapter;
	}

	@Override
	public final void applyHeaderTheme()
	{
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// Inflated fresh on each call, with attachToRoot false so the fragment manager attaches
		// it.
		View rootView =
	inflater.inflate(
			R.layout.view_sec_orderhistory,
		container,
		false
	);

		return rootView;
}
}
