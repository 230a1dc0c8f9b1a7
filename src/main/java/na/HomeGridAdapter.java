/*
 * Array adapter for the home grid that inflates each cell from the given layout and fills it from
 * the HomeGridItem at that position. The layout must contain a text1 TextView and an icon
 * ImageView.
 */
package na;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Home grid tiles, each cell inflated from the cell layout and showing the item's icon and title.
 */
public class HomeGridAdapter extends ArrayAdapter<HomeGridItem> {
    public final int cellLayoutId;

    public HomeGridAdapter(Activity activity, int cellLayoutId, ArrayList<HomeGridItem> items) {
        super(activity, cellLayoutId, items);
        this.cellLayoutId = cellLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast holds because the constructor accepts only an Activity as the context.
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(cellLayoutId, parent, false);
        }
        // Reused cells are set again from this position's item, so a recycled tile shows no old
        // title or icon.
        HomeGridItem item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.title);
        ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(item.icon);
        return convertView;
    }
}
