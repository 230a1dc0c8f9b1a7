/*
 * Holds a copy of an order list plus the screen's filter and sort choices, and builds a new
 * filtered, sorted list on demand. The setters only record choices; nothing is reordered until
 * applySortingAndFiltering runs, and applySortingAndFilteringProduct calls it first and then drops
 * rows of other products. OrderComparator supplies the string key for each of the three sort
 * passes.
 */
package hk.com.lanberel.xml.model;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Order list with the filter and sorting chosen on the order history screen. The apply methods
 * return a new list and leave this one as it is.
 */
public class order_history extends ArrayList<order_response_order> {

    public static final class OrderTimeSorting {
        public static final int None = 0;
        public static final int Descending = 1;
        public static final int Ascending = 2;
    }

    public static final class OrderStatusSorting {
        public static final int None = 0;
        public static final int Sorted = 1;
    }

    public static final class OrderBuySellSorting {
        public static final int None = 0;
        public static final int BuyFirst = 1;
        public static final int SellFirst = 2;
    }

    public static final class OrderFilterType {
        public static final String ALL = "ALL";
    }

    /**
     * Orders rows by one field, a missing value counting as "": mode 0 create time, 1 order status,
     * 2 buy/sell flag.
     */
    public static final class OrderComparator implements Comparator<order_response_order> {
        public final int mode;

        public OrderComparator(int mode) {
            this.mode = mode;
        }

        @Override
        public final int compare(order_response_order a, order_response_order b) {
            // Plain String comparison, so rows sort by text; a null key becomes "" and sorts
            // before any non-empty key.
            return keyOf(a).compareTo(keyOf(b));
        }

        public final String keyOf(order_response_order order) {
            // Any mode other than 0 or 1 falls through to bs_flag, so 2 and above all sort by
            // buy/sell flag.
            String key = mode == 0 ? order.create_time : mode == 1 ? order.order_status : order.bs_flag;
            return key == null ? "" : key;
        }
    }

    public String orderStatusFilter = OrderFilterType.ALL;
    public String productFilterCode = OrderFilterType.ALL;
    public int orderTimeSorting = OrderTimeSorting.None;
    public int orderStatusSorting = OrderStatusSorting.None;
    public int orderBuySellSorting = OrderBuySellSorting.None;

    public static order_history orderHistoryFrom_order_response_order(ArrayList<order_response_order> orders) {
        order_history history = new order_history();
        if (orders != null) {
            // addAll copies references, so this history shares its order objects with the given
            // list; a null list gives an empty history.
            history.addAll(orders);
        }
        return history;
    }

    public void setOrderStatusFilter(String filter) {
        orderStatusFilter = filter;
    }

    public void setProductFilterCode(String code) {
        productFilterCode = code;
    }

    public void setOrderTimeSorting(int sorting) {
        orderTimeSorting = sorting;
    }

    public void setOrderStatusSorting(int sorting) {
        orderStatusSorting = sorting;
    }

    public void setOrderBuySellSorting(int sorting) {
        orderBuySellSorting = sorting;
    }

    public order_history applySortingAndFiltering() {
        order_history result = new order_history();
        for (order_response_order order : this) {
            // Any filter other than "ALL" keeps only rows whose order_status equals it exactly.
            if (OrderFilterType.ALL.equals(orderStatusFilter) || orderStatusFilter.equals(order.order_status)) {
                result.add(order);
            }
        }
        // Later sortings are stable, so the status and buy/sell orders win over the time order.
        if (orderTimeSorting != OrderTimeSorting.None) {
            Comparator<order_response_order> byTime = new OrderComparator(0);
            // Descending uses the reversed comparator; any other non-zero value, such as Ascending
            // (2), sorts oldest text first.
            result.sort(orderTimeSorting == OrderTimeSorting.Descending ? byTime.reversed() : byTime);
        }
        if (orderStatusSorting != OrderStatusSorting.None) {
            // Any non-zero status sorting orders rows by status text ascending.
            result.sort(new OrderComparator(1));
        }
        if (orderBuySellSorting != OrderBuySellSorting.None) {
            Comparator<order_response_order> byFlag = new OrderComparator(2);
            // BuyFirst sorts bs_flag ascending and any other non-zero value descending; with flags
            // "B" and "S", BuyFirst puts the "B" rows first.
            result.sort(orderBuySellSorting == OrderBuySellSorting.BuyFirst ? byFlag : byFlag.reversed());
        }
        // The returned history carries default filter and sort fields, not this one's choices.
        return result;
    }

    public order_history applySortingAndFilteringProduct() {
        order_history result = applySortingAndFiltering();
        if (!OrderFilterType.ALL.equals(productFilterCode)) {
            // Walking backwards keeps the indexes of unchecked rows valid while rows are removed.
            for (int i = result.size() - 1; i >= 0; i--) {
                // An exact match is needed; rows whose product_code is null are removed.
                if (!productFilterCode.equals(result.get(i).product_code)) {
                    result.remove(i);
                }
            }
        }
        return result;
    }
}
