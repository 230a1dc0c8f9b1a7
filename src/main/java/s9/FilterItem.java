package s9;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;

/**
 * One order validity: its code ("" is Today) and its label in the current language. The default
 * list is built once and cached; a language change clears the cache.
 */
public class FilterItem {
    public static FilterItem[] cache;

    public final String value;
    public final String label;

    public FilterItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public static FilterItem[] getDefault() {
        if (cache == null) {
            cache = new FilterItem[] {
                    new FilterItem("", ExtendedApplication.appContext.getString(R.string.orderhistory_order_validity_today)),
                    new FilterItem("FAK", ExtendedApplication.appContext.getString(R.string.orderhistory_order_validity_fak)),
                    new FilterItem("FOK", ExtendedApplication.appContext.getString(R.string.orderhistory_order_validity_fok)),
                    new FilterItem("GTD", ExtendedApplication.appContext.getString(R.string.orderhistory_order_validity_gtd)),
                    new FilterItem("GTW", ExtendedApplication.appContext.getString(R.string.orderhistory_order_validity_gtw))};
        }
        return cache;
    }

    public static String labelOf(String code) {
        for (FilterItem item : getDefault()) {
            if (item.value.equals(code)) {
                return item.label;
            }
        }
        return code;
    }
}
