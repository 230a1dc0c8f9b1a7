package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import hk.com.lanberel.xml.model.ListFilter;
import session.AppSession;
import s9.FilterItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opens the order validity list. Taps go to MultiActionDialogListener action 4, which reaches the
 * fragment through this object.
 */
public final class OrderValidityClickListener implements View.OnClickListener
{
    public final OrderInputFragment fragment;
    /** Codes of the listed validities, in the list's order. */
    public String[] codes;

    public OrderValidityClickListener(OrderInputFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The names are built once and cached on the fragment. A changed filter shows only after
        // validityItems is reset to null.
        if(fragment.validityItems==null) {
            ArrayList<FilterItem> filter = ListFilter.filterArray(FilterItem.getDefault(),
                    AppSession.instance.getUserSetting().getSeOrderValidityFilter(fragment.market));
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();

            for(FilterItem item : filter) {
                names.add(item.label);
                values.add(item.value);
            }
            fragment.validityItems = names.toArray(new String[names.size()]);
            codes = values.toArray(new String[values.size()]);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity(), android.R.style.Theme_Holo_Dialog);
        // Action 4 takes the position of the picked validity in the unfiltered list (positionOf).
        MultiActionDialogListener listener = new MultiActionDialogListener(this, 4);

        alert.setItems(fragment.validityItems, listener);
        alert.show();
    }

    /**
     * Position of the picked item's validity in the unfiltered list: 0 Today, 1 FAK, 2 FOK,
     * 3 GTD; -1 for any other.
     */
    public int positionOf(int which)
    {
        return Arrays.asList("", "FAK", "FOK", "GTD").indexOf(codes[which]);
    }
}
