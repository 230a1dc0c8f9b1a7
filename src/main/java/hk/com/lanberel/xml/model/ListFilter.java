package hk.com.lanberel.xml.model;

import s9.FilterItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the items of an option list that a filter accepts, in their order.
 */
public class ListFilter {

    public interface ListFilterInterface {
        boolean shouldFilter(Object item);
    }

    /**
     * Mode 0 accepts every item; mode 1 the order validities that the user settings offer for the
     * market (Today, value "", always).
     */
    public static final class ItemFilter implements ListFilterInterface {
        public final user_setting_response setting;
        public final String market;
        public final int mode;

        public ItemFilter(user_setting_response setting, String market, int mode) {
            this.setting = setting;
            this.market = market;
            this.mode = mode;
        }

        @Override
        public final boolean shouldFilter(Object item) {
            switch (this.mode) {
                case 1:
                    return ((FilterItem) item).value.equals("") || setting.listHas("SeOrderValidity_" + market, ((FilterItem) item).value);
                default:
                    return true;
            }
        }
    }

    /** Accepts every item. */
    public static ListFilterInterface getDefault() {
        return new ItemFilter(null, null, 0);
    }

    public static <T> ArrayList<T> filterArray(T[] items, ListFilterInterface filter) {
        return filterArray(Arrays.asList(items), filter);
    }

    public static <T> ArrayList<T> filterArray(Iterable<T> items, ListFilterInterface filter) {
        ArrayList<T> result = new ArrayList<T>();
        for (T item : items) {
            if (filter == null || filter.shouldFilter(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
