package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import condition.ConditionSettings;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.xml.model.CNTradeTableModel;
import ia.MarketDataFeed;
import ia.SubscriptionKey;
import session.AppSession;
import session.ProductSpecCache;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TradeTableFragmentTest {
    MarketDataServer server;
    CNMarketDetailActivity activity;
    final AtomicInteger updates = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = new MarketDataServer(0).start();
        QuoteSubscriptionManager.serverUrl = "http://127.0.0.1:" + server.port() + "/";
        AppSession.instance.clearSession();
        ExtendedApplication.isNewLayout = true;
        ExtendedApplication.useExtendedPricing = false;
    }

    @After
    public void stopServer() {
        server.stop();
        ExtendedApplication.useExtendedPricing = true;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Feeds the product's quote from the stand-in into both tables. */
    void feed(String exchange, String product) throws InterruptedException {
        int before = updates.get();
        QuoteSubscriptionManager.instance.subscribe(Arrays.asList(new SubscriptionKey(exchange, product)), true);
        waitFor(() -> updates.get() > before);
    }

    static CNTradeTableModel row(TradeTableFragment table, int i) {
        return (CNTradeTableModel) table.tradeTable.getAdapter().getItem(i);
    }

    @Test
    public void queuesBecomeFiveRowsPerSide() throws Exception {
        ConditionSettings.getInstance().setExchange_code("HKEX");
        ConditionSettings.getInstance().setProduct_code("00700");
        activity = Robolectric.buildActivity(CNMarketDetailActivity.class).setup().get();
        TradeTableFragment ask = activity.askFragment, bid = activity.bidFragment;
        waitFor(() -> ask.tradeTable != null && bid.tradeTable != null);
        ProductSpecCache.getInstance().setCallback(null);
        MarketDataFeed.instance.setCallback(map -> {
            ask.showStockQuote(map.get(2), map.get(10001), map);
            bid.showStockQuote(map.get(2), map.get(10001), map);
            updates.incrementAndGet();
        });

        feed("HKEX", "00700");
        ListAdapter asks = ask.tradeTable.getAdapter();
        assertEquals(5, asks.getCount());
        assertEquals(activity.getString(R.string.CN_stock_quote_ask_title1), row(ask, 0).title);
        assertEquals(activity.getString(R.string.CN_stock_quote_ask_title5), row(ask, 4).title);
        assertEquals("S", row(ask, 0).side);
        assertTrue(row(ask, 1).price.startsWith("10.56"));
        assertEquals("B", row(bid, 1).side);
        assertTrue(row(bid, 1).price.startsWith("10.44"));
        assertEquals("500", row(bid, 1).volume);
        assertEquals("1", row(bid, 1).brokers);

        // Spread depth: deeper levels only for full-depth stocks or markets, stepped by the tick rule.
        ExtendedApplication.useExtendedPricing = true;
        feed("HKEX", "00700");
        assertEquals("-", row(ask, 1).volume);
        AppSession.instance.getUserSetting().settings.put("FullDepthMarkets", "1");
        feed("HKEX", "00700");
        assertTrue(row(ask, 1).price.startsWith("10.54"));
        assertTrue(row(bid, 2).price.startsWith("10.44"));
        assertEquals("700", row(ask, 1).volume);

        // No queue: level 0 from the best price and volume, "-" below.
        feed("HKEX", "00005");
        assertTrue(row(ask, 0).price.startsWith("61.25"));
        assertEquals("48000", row(ask, 0).volume);
        assertEquals("-", row(ask, 4).volume);

        ask.showNominal("61.25", "61.20");
        assertEquals(View.GONE, ask.tradeTable.getVisibility());
        assertEquals(View.VISIBLE, ask.nominalText.getVisibility());
        assertTrue(ask.nominalText.getText().toString().startsWith("61.25"));

        activity.sendBroadcast(new Intent("clearBidAskData"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ask.tradeTable.getAdapter().getCount());
        assertEquals(0, bid.tradeTable.getAdapter().getCount());
    }
}
