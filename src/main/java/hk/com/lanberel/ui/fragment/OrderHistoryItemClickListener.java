/*
 * Turns the tapped row into an order model and opens an OrderConfirmDialog for it with "1", over
 * the list's activity.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import dialog.OrderConfirmDialog;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.order_response_order;

/**
 * A tap on an order row (mode 0) offers to cancel that order.
 */
public final class OrderHistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;

    public OrderHistoryItemClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderInputOrderModel model = new OrderInputOrderModel();
        // The adapter's items must be order_response_order and the list's context must be an
        // Activity, or these casts throw.
        model.copyFrom((order_response_order) parent.getItemAtPosition(position));
        OrderConfirmDialog.newInstance(model, "1").show(((Activity) parent.getContext()).getFragmentManager(), "");
    }
}
