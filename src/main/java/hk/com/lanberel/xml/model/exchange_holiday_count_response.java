package hk.com.lanberel.xml.model;

import java.util.HashMap;

/**
 * Holidays of each exchange within the order expiry window, and the window's day offset.
 */
public class exchange_holiday_count_response extends XMLApiResponseMessage {
    public HashMap<String, String> exchange_holiday_count = new HashMap<String, String>();
    public String day_offset = "0";

    public String getExchangeHolidayCount(String exchangeCode) {
        String count = exchange_holiday_count.get(exchangeCode);
        return count == null ? "0" : count;
    }

    public String getDay_offset() {
        return day_offset;
    }
}
