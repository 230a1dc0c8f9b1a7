/*
 * Backs the order history list from an order_history collection. getView inflates
 * cell_order_history only when no recycled view is passed in. bindOrder then writes one
 * order_response_order into the cell's four text views. bindOrder is public and static and works
 * on any view that has those four ids.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.OptionList;
import hk.com.lanberel.xml.model.order_history;
import hk.com.lanberel.xml.model.order_response_order;

/**
 * Rows of the order history: product, side, quantity at price, status.
 */
public class OrderHistoryAdapter extends BaseAdapter {
    /**
     * Starts non-null so getCount and getItem work before setDataObject is called.
     */
    public order_history dataObject = new order_history();

    public void setDataObject(order_history dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public int getCount() {
        return dataObject.size();
    }

    @Override
    public Object getItem(int position) {
        return dataObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_order_history, parent, false);
        }
        bindOrder(convertView, dataObject.get(position));
        return convertView;
    }

    public static void bindOrder(View cell, order_response_order order) {
        ((TextView) cell.findViewById(R.id.orderProductText)).setText(order.product_code + " " + (order.product_name == null ? "" : order.product_name));
        ((TextView) cell.findViewById(R.id.orderSideText)).setText("S".equals(order.bs_flag) ? R.string.CN_trade_order_sell : R.string.CN_trade_order_buy);
        ((TextView) cell.findViewById(R.id.orderQtyPriceText)).setText(order.qty + " @ " + order.price);
        ((TextView) cell.findViewById(R.id.orderStatusText)).setText(OptionList.labelFor(OptionList.getDefault(), order.order_status));
    }
}
