package loader;

import android.os.Handler;
import android.os.Looper;

import callback.ChartResponseCallback;
import session.QuoteSubscriptionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads product data for charts from the market-data web API off the main thread.
 */
public final class ProductDataLoader {
    public static final ProductDataLoader INSTANCE = new ProductDataLoader();

    public final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "product-loader");
        thread.setDaemon(true);
        return thread;
    });

    public static ProductDataLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ChartResponseCallback callback) {
        worker.execute(() -> {
            try {
                String body = QuoteSubscriptionManager.get(url);
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        callback.onResponse(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
