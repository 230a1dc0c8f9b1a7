package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNTradeDetailActivity;
import hk.com.lanberel.xml.model.portfolio_response_product;
import session.AppSession;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;
import stubs.TradingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CnPortfolioFragmentTest {
    TradingServer trading;
    MarketDataServer market;
    ActivityController<CNTradeDetailActivity> controller;

    @Before
    public void startServers() throws Exception {
        trading = new TradingServer(0).start();
        market = new MarketDataServer(0).start();
        AppSession.serverUrl = trading.url();
        QuoteSubscriptionManager.serverUrl = "http://127.0.0.1:" + market.port() + "/";
        // Positions beyond the account's own: an SZA one (SHA tab), a suspended one and an OTHER one.
        addPosition("SZA", "000001", "500");
        addPosition("HKEX", "02800", "1000");
        addPosition("SGX", "D05", "200");
        AppSession.instance.clearSession();
        AppSession.instance.login("demo", "pass1234");
        waitFor(() -> AppSession.instance.getClientAuthResponse() != null);
        QuoteSubscriptionManager.submitToken("246810");
        waitFor(() -> AppSession.instance.isLoggedIn());
    }

    @After
    public void stopServers() {
        trading.stop();
        market.stop();
        ExtendedApplication.tradeMarkets = new String[] {"SHA", "HKEX", "US", "OTHER"};
    }

    void addPosition(String exchange, String product, String qty) {
        Map<String, String> position = new HashMap<>();
        position.put("client_acc_code", "C001");
        position.put("exchange_code", exchange);
        position.put("product_code", product);
        position.put("product_name", product);
        position.put("qty", qty);
        position.put("avail_sell_qty", qty);
        position.put("avg_price", "1.00");
        position.put("ccy", "HKD");
        trading.positions.add(position);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CnPortfolioFragment find(FragmentManager manager, String market) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof CnPortfolioFragment && market.equals(((CnPortfolioFragment) f).market)) {
                return (CnPortfolioFragment) f;
            }
            CnPortfolioFragment inner = f.isAdded() ? find(f.getChildFragmentManager(), market) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    static String pricesOf(CnPortfolioFragment page) {
        StringBuilder text = new StringBuilder();
        for (Object row : page.adapter.getDataObject()) {
            portfolio_response_product p = (portfolio_response_product) row;
            text.append(p.product_code).append('=').append(p.price).append('/')
                    .append(p.mv == null ? null : String.format("%.2f", Double.parseDouble(p.mv))).append(' ');
        }
        return text.toString().trim();
    }

    /** The trade-detail screen with one market group; its first page is the market's portfolio. */
    CnPortfolioFragment open(String market, String expected) throws InterruptedException {
        ExtendedApplication.tradeMarkets = new String[] {market};
        controller = Robolectric.buildActivity(CNTradeDetailActivity.class).setup();
        FragmentManager manager = controller.get().getFragmentManager();
        waitFor(() -> find(manager, market) != null && pricesOf(find(manager, market)).equals(expected));
        CnPortfolioFragment page = find(manager, market);
        assertEquals(expected, pricesOf(page));
        assertTrue(page.footerText.getText().toString().startsWith(controller.get().getString(R.string.footer_lastupdated_text)));
        return page;
    }

    @Test
    public void positionsByMarketWithLivePricesAndCountdown() throws Exception {
        // SHA includes SZA; not HKEX, so the quotes count without HKEX entitlement.
        CnPortfolioFragment sha = open("SHA", "600000=8.12/8120.00 000001=11.02/5510.00");
        CNTradeDetailActivity activity = controller.get();
        assertEquals(activity.getString(R.string.CN_market_entitlement_SHA), sha.entitlementText.getText().toString());

        // Countdown from the 30 s setting, then a refresh that reloads the portfolio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sha.footerText.getText().toString().contains(activity.getString(R.string.footer_reloadin_text) + " 2"));
        List before = sha.adapter.getDataObject();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        waitFor(() -> sha.adapter.getDataObject() != before);
        assertTrue(sha.adapter.getDataObject() != before);
        controller.pause().stop().destroy();

        // HKEX: realtime for this session; a suspended product (status 83) is priced 0.00.
        CnPortfolioFragment hkex = open("HKEX", "00005=61.25/49000.00 02800=0.00/0.00");
        assertEquals(activity.getString(R.string.CN_market_entitlement_HK_reatime), hkex.entitlementText.getText().toString());
        controller.pause().stop().destroy();

        // OTHER: exchanges outside the named markets.
        open("OTHER", "D05=35.40/7080.00");
        controller.pause().stop().destroy();
    }
}
