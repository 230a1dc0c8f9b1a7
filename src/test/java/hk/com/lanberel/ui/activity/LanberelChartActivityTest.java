package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import session.AppSession;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanberelChartActivityTest {
    MarketDataServer server;

    @Before
    public void startServer() throws Exception {
        server = new MarketDataServer(0).start();
        QuoteSubscriptionManager.serverUrl = "http://127.0.0.1:" + server.port() + "/";
        AppSession.instance.clearSession();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static LanberelChartActivity chartOf(String exchange, String product) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanberelChartActivity.class);
        intent.putExtra("mainProduct", product);
        intent.putExtra("mainExchange", exchange);
        LanberelChartActivity activity = Robolectric.buildActivity(LanberelChartActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.chartView.stock == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void loadsDelayedOrRealtimeProductIntoChart() throws Exception {
        // Not entitled: DelayProduct, which leaves out the last 15 minutes.
        LanberelChartActivity delayed = chartOf("HKEX", "00700");
        assertEquals("TENCENT", delayed.stockName);
        assertEquals(10.48, delayed.chartView.stock.last, 1e-9);
        assertEquals(8, delayed.chartView.stock.prices.size());
        assertEquals(10.00, delayed.chartView.stock.prevClose, 1e-9);

        AppSession.instance.getUserSetting().settings.put("RealtimeExchanges", "HKEX");
        LanberelChartActivity realtime = chartOf("HKEX", "00700");
        assertEquals(10.50, realtime.chartView.stock.last, 1e-9);
        assertEquals(9, realtime.chartView.stock.prices.size());
        assertEquals("1600", realtime.chartView.stock.times.get(8));
    }
}
