/*
 * Builds the order-status choices, with labels read from string resources through the app context
 * at call time, and maps a stored value back to its label.
 */
package hk.com.lanberel.ui.fragment;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.order_history;

import java.util.ArrayList;

/**
 * A filter list. The default one is the order-status filter of the order history, all statuses
 * first.
 */
public class OptionList extends ArrayList<OptionItem> {

    /**
     * Each call returns a new list, and the order of the adds here is the order the choices are
     * shown in.
     */
    public static OptionList getDefault() {
        OptionList list = new OptionList();
        list.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_status_all), order_history.OrderFilterType.ALL));
        list.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_status_new), "NEW"));
        list.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_status_pfl), "PFL"));
        list.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_status_fll), "FLL"));
        list.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_status_can), "CAN"));
        list.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_status_inactive), "INACTIVE"));
        return list;
    }

    /**
     * Searches the list by value. With no match the value itself comes back, so "XYZ" returns
     * "XYZ" and an unknown status still shows as its code.
     */
    public static String labelFor(OptionList list, String value) {
        for (OptionItem item : list) {
            if (item.value.equals(value)) {
                return item.label;
            }
        }
        return value;
    }
}
