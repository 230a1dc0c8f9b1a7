package loader;

import callback.ChartResponseCallback;
import session.BackgroundTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads product data for charts from the market-data web API off the main thread.
 */
public final class ProductDataLoader {
    public static final ProductDataLoader INSTANCE = new ProductDataLoader();

    public final ExecutorService worker = Executors.newSingleThreadExecutor(new BackgroundTask(null, "product-loader", 12));

    public static ProductDataLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ChartResponseCallback callback) {
        worker.execute(new BackgroundTask(callback, url, 9));
    }
}
