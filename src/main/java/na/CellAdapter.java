/*
 * Base adapter for lists of one cell layout: getView inflates a cell or reuses a recycled one and
 * hands it, with its position and item, to bindCell, which subclasses override. The layout id must
 * be set before the first getView, and the callback before any row action reaches onRowAction.
 */
package na;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hk.com.lanberel.ui.fragment.SelectorFragment;

import java.util.ArrayList;

/**
 * List adapter whose rows are inflated from one cell layout and bound by bindCell. A row action
 * (action code, row) goes to the SelectorFragment callback together with the row's item.
 */
public class CellAdapter extends BaseAdapter {
    public int cellLayoutResourceId;
    public SelectorFragment callback;
    /**
     * Starts empty, so the list shows no rows until setDataObject runs.
     */
    public ArrayList dataObject = new ArrayList();

    public void setCellLayoutResourceId(int cellLayoutResourceId) {
        this.cellLayoutResourceId = cellLayoutResourceId;
    }

    public void setCallback(SelectorFragment callback) {
        this.callback = callback;
    }

    public void setDataObject(ArrayList dataObject) {
        this.dataObject = dataObject;
        notifyDataSetChanged();
    }

    public boolean onRowAction(int action, int position) {
        // The item is looked up by position at the time of the action, so the callback gets the
        // row's current item.
        return callback.onRowAction(action, position, getItem(position));
    }

    public void bindCell(View cell, int position, Object item) {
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
        // A recycled cell still holds the last row's values, so bindCell must set every view it
        // uses.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(cellLayoutResourceId, parent, false);
        }
        bindCell(convertView, position, getItem(position));
        return convertView;
    }
}
