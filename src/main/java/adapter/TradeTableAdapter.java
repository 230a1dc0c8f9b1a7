/*
 * Backs a list of CNTradeTableModel rows whose views are built in code. setDataObject swaps in the
 * whole list. getView builds a four-cell horizontal row only when no recycled view is passed in,
 * then rewrites every cell's text and colour for the position. The mode string is stored but not
 * read here.
 */
package adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.lanberel.xml.model.CNTradeTableModel;

import java.util.ArrayList;

/**
 * Rows of a bid/ask table or order book: title, price, volume, brokers; asks ("S") in red, bids
 * ("B") in green. mode names the screen ("trade" table, "market" order book).
 */
public class TradeTableAdapter extends BaseAdapter {
    public final String mode;
    public ArrayList<CNTradeTableModel> rows = new ArrayList<>();

    public TradeTableAdapter(String mode) {
        this.mode = mode;
    }

    /**
     * Replaces the list reference without copying it or notifying the list, so the list view shows
     * the new rows only after notifyDataSetChanged.
     */
    public void setDataObject(ArrayList rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            // Four cells of width 0 and weight 1 split the row evenly, in the order title, price,
            // volume, brokers.
            for (int i = 0; i < 4; i++) {
                TextView cell = new TextView(parent.getContext());
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        CNTradeTableModel model = rows.get(position);
        String[] texts = {model.title, model.price, model.volume, model.brokers};
        for (int i = 0; i < 4; i++) {
            TextView cell = (TextView) row.getChildAt(i);
            cell.setText(texts[i]);
            // Any side other than "S", null included, is coloured green.
            cell.setTextColor("S".equals(model.side) ? Color.rgb(204, 0, 0) : Color.rgb(0, 128, 0));
        }
        return row;
    }
}
