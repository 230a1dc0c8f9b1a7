package hk.com.lanberel.manager;

import handlers.ResponseHandler;
import hk.com.lanberel.ui.fragment.DividendsRequestCallback;
import hk.lanberel.ketradepro.marketinfo.network.CoInfoDividendsRequest;
import session.BackgroundTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Web-service requests off the main thread; each answer is handed to its callback on the main
 * thread. It is also the request manager of the market-info fragments.
 */
public final class ServerRequester {
    public static final ServerRequester INSTANCE = new ServerRequester();

    public final ExecutorService worker = Executors.newSingleThreadExecutor(new BackgroundTask(null, "server-requester", 12));

    public static ServerRequester getInstance() {
        return INSTANCE;
    }

    public void request(String url, ResponseHandler handler) {
        worker.execute(new BackgroundTask(handler, url, 3));
    }

    public void execute(CoInfoDividendsRequest request, DividendsRequestCallback callback) {
        worker.execute(new BackgroundTask(callback, request.getUrl(), 6));
    }
}
