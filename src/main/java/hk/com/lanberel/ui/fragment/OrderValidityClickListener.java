package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.view.View;

import hk.com.lanberel.xml.model.ListFilter;
import session.AppSession;
import s9.FilterItem;

import java.util.ArrayList;

/**
 * Opens the order validity list. Taps go to MultiActionDialogListener action 4, which reaches the
 * fragment through this object.
 */
public final class OrderValidityClickListener implements View.OnClickListener
{
    public final OrderInputFragment fragment;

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
            AppSession app = AppSession.instance;

            ArrayList filter = ListFilter.filterArray(FilterItem.getDefault(),
                    app.getUserSetting().getSeOrderValidityFilter(fragment.market));
            ArrayList<String> names = new ArrayList<String>();

            for(FilterItem item : (ArrayList<FilterItem>) filter) {
                names.add(item.label);
            }
            fragment.validityItems = names.toArray(new String[names.size()]);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getActivity(), android.R.style.Theme_Holo_Dialog);
        // Action 4 maps positions 1, 2 and 3 to FAK, FOK and GTD, so the filtered list must keep
        // that order.
        MultiActionDialogListener listener = new MultiActionDialogListener(this, 4);

        alert.setItems(fragment.validityItems, listener);
        alert.show();
    }
}
