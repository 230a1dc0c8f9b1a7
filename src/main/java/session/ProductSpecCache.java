package session;

import ia.MarketDataFeed;

import java.util.HashMap;

/**
 * Spec values of each product (24 name, 25 localized name, 28 earnings per share, 29 dividend per
 * share, 157/158 1-month high/low, 159/160 52-week high/low, 210 tick rule), keyed by the exchange
 * and product in a quote map (10000, 10001). Listeners are told when a product's spec first arrives.
 */
public final class ProductSpecCache {
    public static final ProductSpecCache INSTANCE = new ProductSpecCache();

    /** "EXCHANGE:PRODUCT" → spec values. */
    public static final HashMap<String, HashMap<Integer, String>> PRODUCT_MAP = new HashMap<>();

    public QuoteListener callback, secondCallback;

    public static ProductSpecCache getInstance() {
        return INSTANCE;
    }

    public void setCallback(QuoteListener callback) {
        this.callback = callback;
    }

    public void setSecondCallback(QuoteListener secondCallback) {
        this.secondCallback = secondCallback;
    }

    /**
     * Spec value specNo of the product named by keys 10000 and 10001 of the map, or null.
     */
    public String getSpecValue(HashMap<Integer, String> quoteData, int specNo) {
        HashMap<Integer, String> spec = PRODUCT_MAP.get(quoteData.get(10000) + ":" + quoteData.get(10001));
        return spec == null ? null : spec.get(specNo);
    }

    /**
     * Spec value specNo as getSpecValue gives it, or "" when there is none.
     */
    public String getValue(HashMap<Integer, String> quoteData, int specNo) {
        String value = getSpecValue(quoteData, specNo);
        return value == null || value.isEmpty() ? "" : value;
    }

    /**
     * The spec map of one product; an unknown product gives a map with only its keys.
     */
    public HashMap<Integer, String> getSpecMap(String exchangeCode, String productCode) {
        HashMap<Integer, String> spec = PRODUCT_MAP.get(exchangeCode + ":" + productCode);
        if (spec == null) {
            spec = new HashMap<>();
            spec.put(10000, exchangeCode);
            spec.put(10001, productCode);
        }
        return spec;
    }

    public final void store(HashMap<Integer, String> spec, HashMap<Integer, String> quoteData) {
        String key = spec.get(10000) + ":" + spec.get(10001);
        boolean isNew = !PRODUCT_MAP.containsKey(key);
        PRODUCT_MAP.put(key, spec);
        // The feed listener gets the same map right after, so it is not told twice.
        if (isNew) {
            QuoteListener feedListener = MarketDataFeed.instance.callback;
            if (callback != null && callback != feedListener) callback.onQuoteUpdate(quoteData);
            if (secondCallback != null && secondCallback != feedListener) secondCallback.onQuoteUpdate(quoteData);
        }
    }
}
