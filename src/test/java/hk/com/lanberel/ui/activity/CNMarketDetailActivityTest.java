package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import condition.ConditionSettings;
import companyinfo.CompanyInfoFragment;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.ui.fragment.CoInfoDividendsFragment;
import hk.com.lanberel.ui.fragment.KlineFragment;
import hk.com.lanberel.xml.model.CNTradeTableModel;
import ia.SubscriptionKey;
import session.AppSession;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CNMarketDetailActivityTest {
    MarketDataServer server;

    @Before
    public void startServer() throws Exception {
        server = new MarketDataServer(0).start();
        QuoteSubscriptionManager.serverUrl = "http://127.0.0.1:" + server.port() + "/";
        AppSession.instance.clearSession();
        ExtendedApplication.isNewLayout = false;
        ExtendedApplication.useExtendedPricing = true;
    }

    @After
    public void stopServer() {
        server.stop();
        ExtendedApplication.isNewLayout = true;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<CNMarketDetailActivity> open(String exchange, String product, String name) {
        ConditionSettings.getInstance().setExchange_code(exchange);
        ConditionSettings.getInstance().setProduct_code(product);
        ConditionSettings.getInstance().setProduct_name(name);
        return Robolectric.buildActivity(CNMarketDetailActivity.class).setup();
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void quoteUpdateFillsHeadlineOrderBookAndStatus() throws Exception {
        ActivityController<CNMarketDetailActivity> controller = open("HKEX", "00700", "TENCENT");
        CNMarketDetailActivity a = controller.get();
        waitFor(() -> a.quoteStatusView.getText().length() > 0);

        // Without HKEX realtime entitlement the feed is delayed: last 10.48 against 10.00.
        assertEquals(a.getString(R.string.quote_delayed), text(a.quoteStatusView));
        assertEquals("+0.480(+4.80%)", text(a.changeView));
        assertEquals(SettingManager.getPriceColors(a)[0], a.changeView.getCurrentTextColor());
        assertTrue(text(a.lastPriceView).startsWith("10.48"));
        assertTrue(text(a.marketValueView2).startsWith("10.1"));
        assertTrue(text(a.marketValueView5).startsWith("10.0"));
        assertTrue(text(a.marketValueView1).replace(",", "").startsWith("1234567"));
        assertEquals("12.96M", text(a.marketValueView3));
        assertEquals("00700 TENCENT", a.getCNActionBarFragment().headerLogoText);

        // Order book: five asks, best ask lowest, above five bids; extended pricing steps the
        // deeper levels by the tick rule (10.54, not the queue's 10.56).
        ListAdapter book = a.orderBookList.getAdapter();
        assertEquals(10, book.getCount());
        CNTradeTableModel bestAsk = (CNTradeTableModel) book.getItem(4);
        CNTradeTableModel secondAsk = (CNTradeTableModel) book.getItem(3);
        CNTradeTableModel bestBid = (CNTradeTableModel) book.getItem(5);
        assertEquals(a.getString(R.string.CN_stock_quote_ask_title1), bestAsk.title);
        assertEquals("S", bestAsk.side);
        assertTrue(bestAsk.price.startsWith("10.52"));
        assertTrue(secondAsk.price.startsWith("10.54"));
        assertEquals(a.getString(R.string.CN_stock_quote_bid_title1), bestBid.title);
        assertEquals("B", bestBid.side);
        assertEquals("2000", bestBid.volume);

        // An update for another product leaves the views alone.
        QuoteSubscriptionManager.instance.subscribe(Arrays.asList(new SubscriptionKey("HKEX", "00005")), false);
        waitFor(() -> "400".equals(ConditionSettings.getInstance().lot_size));
        assertEquals("+0.480(+4.80%)", text(a.changeView));
        assertTrue(text(a.lastPriceView).startsWith("10.48"));

        // Realtime entitlement and a falling product.
        AppSession.instance.getUserSetting().settings.put("RealtimeExchanges", "HKEX");
        ConditionSettings.getInstance().setProduct_code("00005");
        ConditionSettings.getInstance().setProduct_name("HSBC HOLDINGS");
        controller.pause().resume();
        waitFor(() -> text(a.changeView).startsWith("-"));
        assertEquals("-0.750(-1.21%)", text(a.changeView));
        assertEquals(SettingManager.getPriceColors(a)[1], a.changeView.getCurrentTextColor());
        assertEquals(a.getString(R.string.hkex_realtime), text(a.quoteStatusView));

        // No previous close.
        ConditionSettings.getInstance().setProduct_code("09999");
        controller.pause().resume();
        waitFor(() -> text(a.lastPriceView).startsWith("5.2"));
        assertEquals("--", text(a.changeView));
    }

    @Test
    public void tabsSwapLowerAreaAndHighlight() throws Exception {
        CNMarketDetailActivity a = open("HKEX", "00700", "TENCENT").get();
        int active = DatePickerHelper.getThemeColor(a, R.attr.cn_market_buttontab_active_color);
        int idle = DatePickerHelper.getThemeColor(a, R.attr.cn_market_buttontab_title_color);
        Button[] buttons = {a.timeTabButton, a.klineTabButton, a.f10TabButton, a.infoTabButton};
        Class<?>[] pages = {null, KlineFragment.class, CoInfoDividendsFragment.class, CompanyInfoFragment.class};
        for (int tab : new int[] {1, 2, 3, 0}) {
            buttons[tab].performClick();
            a.getFragmentManager().executePendingTransactions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab == 0 ? View.VISIBLE : View.GONE, a.imageLayout.getVisibility());
            if (tab != 0) {
                assertTrue(pages[tab].isInstance(a.getFragmentManager().findFragmentById(R.id.companyFragment)));
            }
            for (int i = 0; i < 4; i++) {
                assertEquals(i == tab ? active : idle, buttons[i].getCurrentTextColor());
            }
            assertEquals(DatePickerHelper.getThemeColor(a, R.attr.cn_market_infotab_bg_color),
                    ((ColorDrawable) buttons[tab].getBackground()).getColor());
        }
    }
}
