/*
 * One order row whose fields match order_trade_notification_response's by name. copy reflects over
 * each public field and takes the notification's value when it is not null, so a notification can
 * only fill or overwrite fields. merge applies that copy only when the order numbers match;
 * initWithNotificationData builds a row from a notification alone.
 */
package hk.com.lanberel.xml.model;

import java.lang.reflect.Field;

/**
 * One order row. Its fields have the names of the notification's fields, so a notification
 * for the same order_no overwrites them.
 */
public class order_response_order {
    public String order_no;
    public String order_status;
    public String client_acc_code;
    public String exchange_code;
    public String product_code;
    public String product_name;
    public String bs_flag;
    public String price;
    public String qty;
    public String exec_qty;
    public String order_type;
    public String order_validity;
    public String order_expiry_date;
    public String condition_code;
    public String trigger_price;
    public String stop_price;
    public String create_time;

    public static order_response_order initWithNotificationData(order_trade_notification_response notification) {
        order_response_order order = new order_response_order();
        order.copy(notification);
        return order;
    }

    /**
     * Takes the notification's non-null fields when it is about this order.
     */
    public boolean merge(order_trade_notification_response notification) {
        // A row without order_no never merges, and a null notification order_no makes equals
        // false.
        if (order_no == null || !order_no.equals(notification.order_no)) {
            return false;
        }
        copy(notification);
        return true;
    }

    public final void copy(order_trade_notification_response notification) {
        for (Field field : order_response_order.class.getFields()) {
            try {
                // A field the notification class lacks throws NoSuchFieldException, which the
                // empty catch turns into skipping that field.
                Object value = order_trade_notification_response.class.getField(field.getName()).get(notification);
                // Null values are skipped, so a sparse notification keeps earlier values.
                if (value != null) {
                    field.set(this, value);
                }
            } catch (ReflectiveOperationException e) {
            }
        }
    }
}
