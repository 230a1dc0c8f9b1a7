/*
 * A serializable set of order fields edited by the order form. Its helpers tidy or step the
 * quantity and price, pick the currency from the exchange, and keep backups of the three condition
 * fields so a condition edit can be undone. copyFrom loads an existing order and resetOrder clears
 * the order values. Quantity and price are kept as text; the step helpers parse them, change them
 * and write them back.
 */
package hk.com.lanberel.xml.model;

import java.io.Serializable;

import util.OrderTypeRules;

/**
 * The order being entered, amended or cancelled: every value that is sent to the trading server.
 */
public class OrderInputOrderModel implements Serializable {
    public String order_no;
    public String exchange_code = "HKEX";
    public String enabled_order_action = "12";
    public String product_code = "";
    public String product_name = "";
    public int lot_size = 0;
    public String order_validity = "";
    public String order_expiry_date = "";
    public String order_type = "L";
    public String price;
    public String backup_price;
    public String qty = "";
    public String bs_flag;
    public String condition_code = "";
    public String trigger_price = "";
    public String stop_price = "";
    public String ccy = "HKD";
    public boolean useHitTicksMode = false;

    public String backupConditionCode = "";
    public String backupTriggerPrice = "";
    public String backupStopPrice = "";

    /**
     * Drops the grouping commas and spaces; a price that is not a number becomes null.
     */
    public void validInput() {
        // A null quantity becomes empty. For example, " 1,000 " becomes "1000".
        qty = qty == null ? "" : qty.replace(",", "").trim();
        if (price != null) {
            price = price.replace(",", "").trim();
            // The price must be digits with an optional fraction, such as "12", ".5", "3.25" or
            // "3.". A sign, an exponent or a second point makes it null.
            if (!price.matches("[0-9]*\\.?[0-9]+|[0-9]+\\.")) {
                price = null;
            }
        }
    }

    public void resetExchange() {
        // US maps to USD and SHA or SZA to CNY. Any other code, including null, gives HKD.
        if ("US".equals(exchange_code)) {
            ccy = "USD";
        } else if ("SHA".equals(exchange_code) || "SZA".equals(exchange_code)) {
            ccy = "CNY";
        } else {
            ccy = "HKD";
        }
    }

    /**
     * 0 adds a lot, 1 takes one off (not below 0), 2 only tidies the text.
     */
    public void updateQty(int step) {
        long value = 0;
        try {
            // A null or unparsable quantity is caught here, and steps 0 and 1 then start from 0.
            value = Long.parseLong(qty.replace(",", "").trim());
        } catch (Exception e) {
            // Step 2 leaves text that cannot be parsed unchanged. Parsable text is written back
            // without commas, for example "1,000" becomes "1000".
            if (step == 2) {
                return;
            }
        }
        if (step == 0) {
            // For example, "1,000" with a lot size of 500 becomes "1500".
            value += lot_size;
        } else if (step == 1) {
            // For example, 300 with a lot size of 500 gives 0.
            value = Math.max(0, value - lot_size);
        }
        qty = String.valueOf(value);
    }

    /**
     * 0 goes one tick up, 1 one tick down (not below 0), 2 only tidies the text. The tick comes
     * from the exchange's rule; an unknown one is 0.01.
     */
    public void updatePrice(int step) {
        double value = 0.0d;
        try {
            // A null or unparsable price is caught here, and steps 0 and 1 then start from 0.0.
            value = Double.parseDouble(price.replace(",", "").trim());
        } catch (Exception e) {
            if (step == 2) {
                return;
            }
        }
        // Step 2 keeps the typed decimals and only drops commas and spaces, for example "1,234.5"
        // becomes "1234.5".
        if (step == 2) {
            price = price.replace(",", "").trim();
            return;
        }
        // OrderTypeRules gives the tick for this exchange at the current price, in the chosen
        // direction.
        double tick = step == 0 ? OrderTypeRules.tickUp(exchange_code, value) : OrderTypeRules.tickDown(exchange_code, value);
        // A zero tick would leave the price unchanged, so 0.01 is used instead.
        if (tick == 0.0d) {
            tick = 0.01d;
        }
        value = step == 0 ? value + tick : Math.max(0.0d, value - tick);
        // The result always has three decimals. For example, 10.5 plus a tick of 0.02 gives
        // "10.520".
        price = String.format("%.3f", value);
    }

    /**
     * Saves the condition fields before an edit so restoreConditionOrderSetting can put them back.
     * Until the first save, the backups are empty.
     */
    public void backupConditionOrderSetting() {
        backupConditionCode = condition_code;
        backupTriggerPrice = trigger_price;
        backupStopPrice = stop_price;
    }

    public void restoreConditionOrderSetting() {
        condition_code = backupConditionCode;
        trigger_price = backupTriggerPrice;
        stop_price = backupStopPrice;
    }

    public void saveConditionOrderSetting(String conditionCode, String triggerPrice, String stopLimitPrice) {
        condition_code = conditionCode;
        trigger_price = triggerPrice;
        stop_price = stopLimitPrice;
    }

    /**
     * After an order is placed: the product stays, the order values are cleared.
     */
    public void resetOrder() {
        // Exchange, product, lot size, order type, side and currency stay as they are. Price
        // becomes an empty string, not null.
        order_no = null;
        qty = "";
        price = "";
        backup_price = null;
        order_validity = "";
        order_expiry_date = "";
        condition_code = "";
        trigger_price = "";
        stop_price = "";
    }

    public String getProductNameInCurrentLanguage() {
        return product_name;
    }

    public boolean isConditionEnabled() {
        // A null or empty condition code means the order has no condition.
        return condition_code != null && !condition_code.isEmpty();
    }

    /**
     * lot_size, ccy, enabled_order_action and the backups are left as they were. Every other
     * copied field, including null ones, overwrites the current value.
     */
    public void copyFrom(order_response_order order) {
        order_no = order.order_no;
        exchange_code = order.exchange_code;
        product_code = order.product_code;
        product_name = order.product_name;
        bs_flag = order.bs_flag;
        price = order.price;
        qty = order.qty;
        order_type = order.order_type;
        order_validity = order.order_validity;
        order_expiry_date = order.order_expiry_date;
        condition_code = order.condition_code;
        trigger_price = order.trigger_price;
        stop_price = order.stop_price;
    }
}
