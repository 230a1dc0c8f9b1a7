package hk.com.lanberel.xml.model;

/**
 * Pushed change of one order: its new status and the fields it now holds.
 */
public class order_trade_notification_response extends XMLApiResponseMessage {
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
}
