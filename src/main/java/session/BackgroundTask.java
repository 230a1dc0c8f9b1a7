package session;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.ChartResponseCallback;
import handlers.ResponseHandler;
import hk.com.lanberel.ui.fragment.DividendsRequestCallback;
import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;
import ia.MarketDataFeed;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadFactory;

/**
 * Background work of the quote feed (QuoteSubscriptionManager), of the web-service requests
 * (ServerRequester) and of the chart data (ProductDataLoader). Modes 0, 3, 6 and 9 fetch the url in
 * value on the worker and post the answer to the main thread as mode 1, 4, 7 or 10, a failure as
 * mode 2, 5, 8 or 11. Mode 12 makes the daemon threads they run on (value is the thread's name);
 * mode 13 asks the url in value with HEAD (AppConfig.isUrlReachable).
 */
public final class BackgroundTask implements Runnable, ThreadFactory, Callable<Integer> {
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

    /** Status of a HEAD request to the url in value, waiting at most 3 s to connect and to read. */
    @Override
    public final Integer call() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL((String) value).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        connection.setRequestMethod("HEAD");
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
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
            case 11:
                ((Exception) value).printStackTrace();
                return;
        }
        // The fetches, and modes 4 and 10 that hand the answer to the handler, go on to their
        // failure mode (2, 5, 8 or 11) when they throw.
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
                case 9:
                    post(QuoteSubscriptionManager.get((String) value), 10);
                    break;
                case 10:
                    ((ChartResponseCallback) target).onResponse((String) value);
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
