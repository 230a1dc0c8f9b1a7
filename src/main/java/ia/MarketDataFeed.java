package ia;

import session.QuoteListener;

import java.util.HashMap;

/**
 * The streaming side of the feed: every quote map that arrives is handed to the one listener.
 */
public final class MarketDataFeed {
    public static final MarketDataFeed instance = new MarketDataFeed();

    public QuoteListener callback;
    public boolean connected = false;

    public void setCallback(QuoteListener callback) {
        this.callback = callback;
    }

    public final void dispatch(HashMap<Integer, String> quoteData) {
        if (callback != null) {
            callback.onQuoteUpdate(quoteData);
        }
    }

    public final void setConnected(boolean connected) {
        if (this.connected != connected && callback != null) {
            if (connected) {
                callback.onConnected();
            } else {
                callback.onDisconnected();
            }
        }
        this.connected = connected;
    }
}
