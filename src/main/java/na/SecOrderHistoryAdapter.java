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
    public void bindCell(View cell, final int position, Object item) {
        OrderHistoryAdapter.bindOrder(cell, (order_response_order) item);
        cell.findViewById(R.id.amendButton).setOnClickListener(v -> onRowAction(5, position));
        cell.findViewById(R.id.cancelButton).setOnClickListener(v -> onRowAction(6, position));
        cell.findViewById(R.id.activateButton).setOnClickListener(v -> onRowAction(7, position));
        cell.findViewById(R.id.withdrawButton).setOnClickListener(v -> onRowAction(11, position));
    }
}
