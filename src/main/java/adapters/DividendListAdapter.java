/*
 * Backs a list of CoInfoDividends.Dividend entries held in a raw List. getView builds a row of
 * four equal-width cells only when no recycled view is passed in, then fills it for the position.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;

import java.util.List;

/**
 * Dividend rows: year, type and amount, ex-date, payment date.
 */
public class DividendListAdapter extends BaseAdapter {
    public final List rows;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the next
     * notifyDataSetChanged.
     */
    public DividendListAdapter(List rows) {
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
            for (int i = 0; i < 4; i++) {
                row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        CoInfoDividends.Dividend dividend = (CoInfoDividends.Dividend) rows.get(position);
        // Type and amount share one cell joined by a space, so "Final" and "0.35" give "Final
        // 0.35", and a null type or amount prints as "null".
        String[] texts = {dividend.year, dividend.type + " " + dividend.amount, dividend.exDate, dividend.payDate};
        for (int i = 0; i < 4; i++) {
            ((TextView) row.getChildAt(i)).setText(texts[i]);
        }
        return row;
    }
}
