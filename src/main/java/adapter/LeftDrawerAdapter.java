/*
 * Backs a ListView of drawer rows. addItem appends a three-string row and notifies the list.
 * getView inflates the given row layout only when no recycled view is passed in, then fills its
 * three text views from the row at that position.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

import java.util.ArrayList;

/**
 * Drawer rows of title, subtitle and indicator text, in the order they are added.
 */
public class LeftDrawerAdapter extends BaseAdapter {

    public final int rowLayoutRes;
    /**
     * Each entry is {title, subtitle, indicator}, and getView reads indexes 0, 1 and 2 in that
     * order.
     */
    public final ArrayList<String[]> items = new ArrayList<String[]>();

    public LeftDrawerAdapter(int rowLayoutRes) {
        this.rowLayoutRes = rowLayoutRes;
    }

    public void addItem(String title, String subtitle, String indicator) {
        items.add(new String[] {title, subtitle, indicator});
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, with only its three texts overwritten, so every row
        // layout given here needs all three view ids or findViewById returns null.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(rowLayoutRes, parent, false);
        }
        String[] item = items.get(position);
        ((TextView) convertView.findViewById(R.id.titleTextView)).setText(item[0]);
        ((TextView) convertView.findViewById(R.id.subtitleTextView)).setText(item[1]);
        ((TextView) convertView.findViewById(R.id.indicatorTextView)).setText(item[2]);
        return convertView;
    }
}
