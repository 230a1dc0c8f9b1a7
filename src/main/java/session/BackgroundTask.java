package session;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import handlers.ResponseHandler;
import hk.com.lanberel.ui.fragment.DividendsRequestCallback;
import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;
import ia.MarketDataFeed;

import java.util.concurrent.ThreadFactory;

/**
 * Background work of the quote feed (QuoteSubscriptionManager) and of the web-service requests
 * (ServerRequester), and the daemon threads it runs on (value is the thread's name). Modes 0, 3
 * and 6 fetch the url in value on the worker and post the answer to the main thread as mode 1, 4
 * or 7, a failure as mode 2, 5 or 8.
 */
public final class BackgroundTask implements Runnable, ThreadFactory {
    public final Object target;
    public final Object value;
    public final int mode;

    public BackgroundTask(Object target, Object value, int mode) {
        this.target = target;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, (String) value);
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                ((QuoteSubscriptionManager) target).deliver((JSONArray) value);
                return;
            case 2:
                ((Exception) value).printStackTrace();
                MarketDataFeed.instance.setConnected(false);
                return;
            case 5:
                ((ResponseHandler) target).onFailure((Exception) value);
                return;
            case 7:
                ((DividendsRequestCallback) target).onRequestSuccess((CoInfoDividends) value);
                return;
            case 8:
                ((DividendsRequestCallback) target).onRequestFailure((Exception) value);
                return;
        }
        // The fetches, and mode 4 that hands the answer to the handler, go on to their failure
        // mode (2, 5 or 8) when they throw.
        try {
            switch (this.mode) {
                case 0:
                    post(new JSONArray(QuoteSubscriptionManager.get((String) value)), 1);
                    break;
                case 3:
                    post(QuoteSubscriptionManager.get((String) value), 4);
                    break;
                case 4:
                    ((ResponseHandler) target).onResponse((String) value);
                    break;
                case 6:
                    post(CoInfoDividends.from(new JSONObject(QuoteSubscriptionManager.get((String) value))), 7);
                    break;
            }
        } catch (Exception e) {
            post(e, mode / 3 * 3 + 2);
        }
    }

    public final void post(Object result, int nextMode) {
        new Handler(Looper.getMainLooper()).post(new BackgroundTask(target, result, nextMode));
    }
}
