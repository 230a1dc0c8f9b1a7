package session;

import java.util.HashMap;

/**
 * Receives quote maps from the market-data feed (keys: 1 last, 2 name, 3 previous close, 11/12 best
 * bid/ask, 18/19 queues, 24/25 best volumes, 28 currency, 30 status, 10000 exchange, 10001 product,
 * 10002 feed mode). The status callbacks are optional.
 */
public interface QuoteListener {
    void onQuoteUpdate(HashMap<Integer, String> quoteData);

    default void onConnected() {
    }

    default void onDisconnected() {
    }

    default void onSessionChanged() {
    }
}
