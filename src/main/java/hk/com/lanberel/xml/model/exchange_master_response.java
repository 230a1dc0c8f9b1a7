/*
 * Finds one exchange's entry by code with a linear scan. The order-type and condition helpers both
 * go through that lookup and fall back to an empty list or false when no entry matches.
 */
package hk.com.lanberel.xml.model;

import java.util.ArrayList;

/**
 * Exchange master data: the order types each exchange takes and whether its order form holds
 * the condition fields itself.
 */
public class exchange_master_response extends XMLApiResponseMessage {
    public ArrayList<exchange_master_response_exchange> exchange = new ArrayList<exchange_master_response_exchange>();

    public exchange_master_response_exchange getExchange(String exchangeCode) {
        for (exchange_master_response_exchange item : exchange) {
            // With repeated codes the first matching entry wins.
            if (item.exchange_code.equals(exchangeCode)) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<exchange_master_response_exchange_order_type> getExchangeOrderType(String exchangeCode) {
        exchange_master_response_exchange item = getExchange(exchangeCode);
        // An unknown code gives a fresh empty list; a known one gives the entry's own list, so
        // changes to the result reach the stored data only then.
        return item == null ? new ArrayList<exchange_master_response_exchange_order_type>() : item.order_type;
    }

    public boolean supportsCondition(String exchangeCode) {
        exchange_master_response_exchange item = getExchange(exchangeCode);
        // Only the exact string "Y" counts, so null, "y" or "N" all give false.
        return item != null && "Y".equals(item.inline_condition);
    }
}
