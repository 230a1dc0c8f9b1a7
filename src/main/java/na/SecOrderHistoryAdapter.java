/*
 * Binds an order row through OrderHistoryAdapter.bindOrder, then gives each of its four buttons a
 * listener carrying an action code and the row position, which reaches the SelectorFragment
 * through onRowAction.
 */
package na;

import android.view.View;

import adapters.OrderHistoryAdapter;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.order_response_order;

/**
 * Security order rows with their actions: 5 amend, 6 cancel, 7 activate, 11 withdraw.
 */
public class SecOrderHistoryAdapter extends CellAdapter {

    @Override
    public void bindCell(View cell, int position, Object item) {
        OrderHistoryAdapter.bindOrder(cell, (order_response_order) item);
        // New listeners are set on every bind so that a recycled cell's buttons report its current
        // position.
        cell.findViewById(R.id.amendButton).setOnClickListener(new RowActionClickListener(this, 5, position));
        cell.findViewById(R.id.cancelButton).setOnClickListener(new RowActionClickListener(this, 6, position));
        cell.findViewById(R.id.activateButton).setOnClickListener(new RowActionClickListener(this, 7, position));
        cell.findViewById(R.id.withdrawButton).setOnClickListener(new RowActionClickListener(this, 11, position));
    }
}
