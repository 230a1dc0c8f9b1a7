/*
 * One listener for each order-history button, told apart by mode, with the fragment coming from
 * SelectorHolder. The sorting buttons pass the next state to OrderHistoryFragment's static apply
 * methods, the filter button lists the default option labels, and the cancel buttons ask for a
 * confirm first, with this object as the OK listener.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import dialog.OrderConfirmDialog;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.order_response_order;

/**
 * Buttons of the order history: 0 and 1 cancel all outstanding orders (after a confirm),
 * 2 time sorting, 3 status sorting, 4 buy/sell sorting, 5 the status filter list.
 */
public final class OrderHistoryClickListener extends SelectorHolder implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int mode;

    public OrderHistoryClickListener(OrderHistoryFragment fragment, int mode) {
        super(fragment);
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
            case 1:
                // The cancel button has no listener, so it only closes the dialog.
                new AlertDialog.Builder(this.fragment.getActivity())
                        .setMessage(R.string.orderhistory_cancel_all_message)
                        .setPositiveButton(R.string.alert_ok_title, this)
                        .setNegativeButton(R.string.alert_cancel_title, null)
                        .show();
                return;
            case 2:
                // Cycles 0, 1, 2 and then back to 0.
                OrderHistoryFragment.applyTimeSorting(this.fragment, (this.fragment.timeSorting + 1) % 3);
                return;
            case 3:
                // Toggles between 0 and 1; any value other than 0 goes to 0.
                OrderHistoryFragment.applyStatusSorting(this.fragment, this.fragment.statusSorting == 0 ? 1 : 0);
                return;
            case 4:
                // Cycles through three states, the same way time sorting does.
                OrderHistoryFragment.applyBuySellSorting(this.fragment, (this.fragment.buySellSorting + 1) % 3);
                return;
            default:
                // Any mode above 4 lands here. The labels keep the order of getDefault, so the
                // index picked and passed to MultiActionDialogListener with mode 6 matches the
                // same position in a fresh default list.
                OptionList options = OptionList.getDefault();
                String[] labels = new String[options.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = options.get(i).label;
                }
                new AlertDialog.Builder(this.fragment.getActivity(), android.R.style.Theme_Holo_Dialog)
                        .setItems(labels, new MultiActionDialogListener(this, 6))
                        .show();
                return;
        }
    }

    /**
     * OK on the cancel-all confirm: every listed order is cancelled.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With no history loaded there is nothing to cancel.
        if (this.fragment.orderHistory == null) {
            return;
        }
        for (order_response_order order : this.fragment.orderHistory) {
            OrderInputOrderModel model = new OrderInputOrderModel();
            model.copyFrom(order);
            OrderConfirmDialog.send(model, "1");
        }
    }
}
