package hk.com.lanberel.xml.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the items of an option list that a filter accepts, in their order.
 */
public class ListFilter {

    public interface ListFilterInterface {
        boolean shouldFilter(Object item);
    }

    /** Accepts every item. */
    public static ListFilterInterface getDefault() {
        return item -> true;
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
