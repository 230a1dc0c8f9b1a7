package util;

import hk.com.lanberel.manager.LanguageManager;

/**
 * Price steps and order-type rules.
 *
 * A product's tick rule is its spec value 210. A rule that is a decimal step below 1 (e.g.
 * "0.01") is a fixed tick; any other rule (a spread-table code such as "210") is the Hong Kong
 * spread table. Exchanges without a product rule: "HKEX" uses the Hong Kong table, all others 0.01.
 */
public final class OrderTypeRules {

    /** Hong Kong spread table: upper price of each band and its tick. */
    public static final double[] HK_BAND_TOPS = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000, 9995};
    public static final double[] HK_TICKS = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5};

    /**
     * Tick of the band a price moves up from: at a band top the next band's tick applies, e.g.
     * 10.00 steps up by 0.02. The 1e-9 absorbs the drift of prices built by repeated steps.
     */
    public static double hkTickUp(double price) {
        for (int i = 0; i < HK_BAND_TOPS.length; i++) {
            if (price < HK_BAND_TOPS[i] - 1e-9) return HK_TICKS[i];
        }
        return HK_TICKS[HK_TICKS.length - 1];
    }

    /**
     * Tick of the band a price moves down from: at a band top that band's tick applies, e.g.
     * 10.00 steps down by 0.01.
     */
    public static double hkTickDown(double price) {
        for (int i = 0; i < HK_BAND_TOPS.length; i++) {
            if (price <= HK_BAND_TOPS[i] + 1e-9) return HK_TICKS[i];
        }
        return HK_TICKS[HK_TICKS.length - 1];
    }

    /**
     * The fixed tick a rule names, or 0 when the rule names the Hong Kong table.
     */
    public static double fixedTick(String rule) {
        try {
            double tick = Double.parseDouble(rule.trim());
            return tick > 0 && tick < 1 ? tick : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Step from price to the next lower price under the product's tick rule; 0 without a rule.
     */
    public static double getSpreadBelow(String rule, double price) {
        if (rule == null || rule.trim().isEmpty()) return 0;
        double tick = fixedTick(rule);
        return tick > 0 ? tick : hkTickDown(price);
    }

    /**
     * Step from price to the next higher price under the product's tick rule; 0 without a rule.
     */
    public static double getSpreadAbove(String rule, double price) {
        if (rule == null || rule.trim().isEmpty()) return 0;
        double tick = fixedTick(rule);
        return tick > 0 ? tick : hkTickUp(price);
    }

    /**
     * Step down from price on the exchange's own table.
     */
    public static double tickDown(String exchangeCode, double price) {
        return "HKEX".equals(exchangeCode) ? hkTickDown(price) : 0.01;
    }

    /**
     * Step up from price on the exchange's own table.
     */
    public static double tickUp(String exchangeCode, double price) {
        return "HKEX".equals(exchangeCode) ? hkTickUp(price) : 0.01;
    }

    /**
     * Whether an order of this type carries a price: all but at-auction orders ("AO").
     */
    public static boolean isPriceEnabled(String orderType) {
        return !"AO".equals(orderType);
    }

    /**
     * Label of an order type from the "orderhistory_type_" strings; an empty type is "PL" and
     * spaces become underscores.
     */
    public static String displayName(String orderType) {
        if (orderType == null || orderType.equals("")) {
            orderType = "PL";
        }
        return LanguageManager.instance.getString("orderhistory_type_" + orderType.replace(" ", "_"));
    }
}
