package hk.com.lanberel.manager;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import handlers.ResponseHandler;
import hk.com.lanberel.ui.fragment.DividendsRequestCallback;
import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;
import hk.lanberel.ketradepro.marketinfo.network.CoInfoDividendsRequest;
import session.QuoteSubscriptionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Web-service requests off the main thread; each answer is handed to its callback on the main
 * thread. It is also the request manager of the market-info fragments.
 */
public final class ServerRequester {
    public static final ServerRequester INSTANCE = new ServerRequester();

    public final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "server-requester");
        thread.setDaemon(true);
        return thread;
    });

    public static ServerRequester getInstance() {
        return INSTANCE;
    }

    public void request(String url, ResponseHandler handler) {
        worker.execute(() -> {
            try {
                String body = QuoteSubscriptionManager.get(url);
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        handler.onResponse(body);
                    } catch (Exception e) {
                        handler.onFailure(e);
                    }
                });
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> handler.onFailure(e));
            }
        });
    }

    public void execute(CoInfoDividendsRequest request, DividendsRequestCallback callback) {
        worker.execute(() -> {
            try {
                CoInfoDividends result = CoInfoDividends.from(new JSONObject(QuoteSubscriptionManager.get(request.getUrl())));
                new Handler(Looper.getMainLooper()).post(() -> callback.onRequestSuccess(result));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onRequestFailure(e));
            }
        });
    }
}
