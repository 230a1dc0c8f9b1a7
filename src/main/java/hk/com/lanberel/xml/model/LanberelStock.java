/*
 * Parses one product's JSON object for the chart. Text fields are read through text() and numbers
 * through number(). The point string is split at '@' into parallel lists of times and prices.
 */
package hk.com.lanberel.xml.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Product data of the landscape chart, read from the /api/MarketData reply: 1 last price, 16
 * previous close, 24/25 names, 66 intraday points "HHmm,price@...".
 */
public class LanberelStock {
    public String product, name, localizedName;
    public double last, prevClose;
    public ArrayList<String> times = new ArrayList<>();
    public ArrayList<Double> prices = new ArrayList<>();

    public LanberelStock(JSONObject data) {
        // A null object leaves every field null or zero and both lists empty.
        if (data == null) return;
        product = text(data, "P");
        name = text(data, "24");
        localizedName = text(data, "25");
        last = number(text(data, "1"));
        prevClose = number(text(data, "16"));
        String points = text(data, "66");
        if (points != null && !points.isEmpty()) {
            for (String point : points.split("@")) {
                String[] fields = point.split(",");
                // Points without exactly two fields are skipped, so times and prices keep equal
                // length. For example, "0930,10.5@bad@0931,10.6" gives two points.
                if (fields.length == 2) {
                    times.add(fields[0]);
                    prices.add(number(fields[1]));
                }
            }
        }
    }

    static String text(JSONObject data, String key) {
        // A missing key gives null rather than optString's empty string.
        return data.has(key) ? data.optString(key) : null;
    }

    static double number(String value) {
        try {
            // Null or non-numeric text gives 0.0, so a missing last price or previous close reads
            // as zero.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }
}
