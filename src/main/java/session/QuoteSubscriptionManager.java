package session;

import org.json.JSONArray;
import org.json.JSONObject;

import ia.MarketDataFeed;
import ia.SubscriptionKey;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subscribes products at the market-data server (serverUrl + "subscribe?keys=EX:CODE,...&delay=0|1").
 * Each answer holds, per product, its quote map and its spec values: the specs go to
 * ProductSpecCache, the quote maps to MarketDataFeed, on the main thread, for the products still
 * subscribed. HKEX quotes come delayed ("QUOTE_DLY") unless the session is entitled to HKEX
 * realtime.
 */
public final class QuoteSubscriptionManager {
    /** Market-data server; tests and the start command point it at the stand-in. */
    public static String serverUrl = System.getProperty("market.server", "http://127.0.0.1:8490/");

    public static final QuoteSubscriptionManager instance = new QuoteSubscriptionManager();

    public final ArrayList<SubscriptionKey> subscriptions = new ArrayList<>();
    public ExecutorService worker;

    public static void ensureStarted() {
        if (instance.worker == null) {
            instance.worker = Executors.newSingleThreadExecutor(new BackgroundTask(null, "quote-feed", 12));
        }
    }

    /** Drops every subscription and the feed state, e.g. when the trade screens start over. */
    public static void reset() {
        clearSubscriptions();
        MarketDataFeed.instance.connected = false;
        if (MarketDataFeed.instance.callback != null) {
            MarketDataFeed.instance.callback.onSessionChanged();
        }
    }

    /** Second factor: the OTP, the three asked second-password characters or the token code. */
    public static void submitToken(String token) {
        ApiCallHandle handle = new ApiCallHandle();
        handle.getRequestMessage().a_type = "verify_2fa";
        handle.getRequestMessage().client_acc_code = AppSession.instance.clientAuthResponse.client_acc_code;
        handle.getRequestMessage().token = token;
        AppSession.instance.send(handle);
    }

    /** Asks the trading server for the client's orders; the reply reaches the second callback. */
    public static void requestClientOrders() {
        AppSession.instance.request("client_order");
    }

    /** Re-asks the trading server for the portfolio shown by the screen. */
    public static void refresh() {
        if (AppSession.instance.isLoggedIn()) {
            AppSession.instance.request("portfolio");
        }
    }

    public static void clearSubscriptions() {
        synchronized (instance.subscriptions) {
            instance.subscriptions.clear();
        }
    }

    public void subscribe(List<SubscriptionKey> keys, boolean replace) {
        subscribeWithOptions(keys, replace, false, false);
    }

    /**
     * replace: the keys replace the current subscriptions, else they are added; delayed: ask for
     * delayed quotes even with realtime entitlement. Streaming and snapshot answer alike here.
     */
    public void subscribeWithOptions(List<SubscriptionKey> keys, boolean replace, boolean delayed, boolean streaming) {
        ensureStarted();
        StringBuilder query = new StringBuilder();
        synchronized (subscriptions) {
            if (replace) subscriptions.clear();
            for (SubscriptionKey key : keys) {
                if (query.length() > 0) query.append(',');
                query.append(key);
                subscriptions.add(key);
            }
        }
        if (query.length() == 0) return;
        boolean delay = delayed || !AppSession.instance.isExchangeEntitled("HKEX");
        String url = serverUrl + "subscribe?keys=" + URLEncoder.encode(query.toString(), StandardCharsets.UTF_8) + "&delay=" + (delay ? 1 : 0);
        worker.execute(new BackgroundTask(this, url, 0));
    }

    public final void deliver(JSONArray products) {
        MarketDataFeed.instance.setConnected(true);
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.optJSONObject(i);
            HashMap<Integer, String> quoteData = toMap(product.optJSONObject("quote"));
            // A product unsubscribed while its answer was on the way is dropped.
            if (!isSubscribed(quoteData.get(10000) + ":" + quoteData.get(10001))) continue;
            ProductSpecCache.getInstance().store(toMap(product.optJSONObject("spec")), quoteData);
            MarketDataFeed.instance.dispatch(quoteData);
        }
    }

    public final boolean isSubscribed(String key) {
        synchronized (subscriptions) {
            for (SubscriptionKey subscription : subscriptions) {
                if (subscription.toString().equals(key)) return true;
            }
        }
        return false;
    }

    public static HashMap<Integer, String> toMap(JSONObject object) {
        HashMap<Integer, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(Integer.valueOf(key), object.optString(key));
        }
        return map;
    }

    /** Plain HTTP GET; the body as text, an exception for any status other than 200. */
    public static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
