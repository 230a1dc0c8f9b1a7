/*
 * Holds the order screens' product and condition values in one lazily created, process-wide
 * instance with public string fields. Every setter shown maps null to "". clear resets the eight
 * current-product and condition fields to "". The stored product, exchange and name keep their
 * values through clear, and so does total_cash.
 */
package condition;

/**
 * Current product and condition-order values shared between the screens. The stored product is
 * the fallback a screen reopens on. Values are never null.
 */
public class ConditionSettings {

    /**
     * Created on first getInstance call and kept for the life of the process.
     */
    public static ConditionSettings instance;

    public String product_code = "", product_name = "", exchange_code = "";
    public String storedProduct = "", storedExchange = "", storedName = "";
    public String lot_size = "", product_nominal = "";
    public String order_condition = "", triger_price = "", stoplimit_price = "";
    /**
     * Starts as "0" rather than "", and clear leaves it unchanged.
     */
    public String total_cash = "0";

    /**
     * Synchronized so that two threads calling at once get the same instance rather than two.
     */
    public static synchronized ConditionSettings getInstance() {
        if (instance == null) {
            instance = new ConditionSettings();
        }
        return instance;
    }

    /**
     * Drops the current product and its condition values; the stored product and the cash stay.
     */
    public void clear() {
        // After this the condition and price getters return "" until new values are assigned to
        // the fields.
        product_code = "";
        product_name = "";
        exchange_code = "";
        lot_size = "";
        product_nominal = "";
        order_condition = "";
        triger_price = "";
        stoplimit_price = "";
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String value) {
        // Null becomes "", so readers can compare or concatenate the value without a null check.
        product_code = value == null ? "" : value;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String value) {
        product_name = value == null ? "" : value;
    }

    public String getExchange_code() {
        return exchange_code;
    }

    public void setExchange_code(String value) {
        exchange_code = value == null ? "" : value;
    }

    public String getStoredProduct() {
        return storedProduct;
    }

    public void setStoredProduct(String value) {
        storedProduct = value == null ? "" : value;
    }

    public String getStoredExchange() {
        return storedExchange;
    }

    public void setStoredExchange(String value) {
        storedExchange = value == null ? "" : value;
    }

    public String getStoredName() {
        return storedName;
    }

    public void setStoredName(String value) {
        storedName = value == null ? "" : value;
    }

    public void setLot_size(String value) {
        lot_size = value == null ? "" : value;
    }

    public void setProduct_nominal(String value) {
        product_nominal = value == null ? "" : value;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getOrder_condition() {
        return order_condition;
    }

    public String getTriger_price() {
        return triger_price;
    }

    public String getStoplimit_price() {
        return stoplimit_price;
    }
}
