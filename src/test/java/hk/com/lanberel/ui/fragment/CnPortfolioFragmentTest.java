package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Looper;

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

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CnPortfolioFragmentTest {
    TradingServer trading;
    MarketDataServer market;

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
        AppSession.instance.submitToken("246810");
        waitFor(() -> AppSession.instance.isLoggedIn());
    }

    @After
    public void stopServers() {
        trading.stop();
        market.stop();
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
            text.append(p.product_code).append('=').append(p.price).append('/').append(p.mv).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void positionsByMarketWithLivePricesAndCountdown() throws Exception {
        CNTradeDetailActivity activity = Robolectric.buildActivity(CNTradeDetailActivity.class).setup().get();
        waitFor(() -> find(activity.getFragmentManager(), "SHA") != null);
        CnPortfolioFragment sha = find(activity.getFragmentManager(), "SHA");
        waitFor(() -> pricesOf(sha).equals("000001=11.02/5510.0 600000=8.12/8120.0"));
        assertEquals("000001=11.02/5510.0 600000=8.12/8120.0", pricesOf(sha));
        assertTrue(sha.footerText.getText().toString().startsWith(activity.getString(R.string.footer_lastupdated_text)));
        assertEquals(activity.getString(R.string.CN_market_entitlement_SHA), sha.entitlementText.getText().toString());

        // Countdown from the 30 s setting, then a refresh that reloads the portfolio.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sha.footerText.getText().toString().contains(activity.getString(R.string.footer_reloadin_text) + " 2"));
        List before = sha.adapter.getDataObject();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        waitFor(() -> sha.adapter.getDataObject() != before);
        assertTrue(sha.adapter.getDataObject() != before);

        // HKEX: realtime for this session; a suspended product (status 83) is priced 0.00.
        activity.viewPager.setCurrentItem(1, false);
        waitFor(() -> find(activity.getFragmentManager(), "HKEX") != null);
        CnPortfolioFragment hkex = find(activity.getFragmentManager(), "HKEX");
        waitFor(() -> pricesOf(hkex).equals("00005=61.25/49000.0 02800=0.00/0.0"));
        assertEquals("00005=61.25/49000.0 02800=0.00/0.0", pricesOf(hkex));
        assertEquals(activity.getString(R.string.CN_market_entitlement_HK_reatime), hkex.entitlementText.getText().toString());

        // OTHER: exchanges outside the named markets.
        activity.viewPager.setCurrentItem(3, false);
        waitFor(() -> find(activity.getFragmentManager(), "OTHER") != null);
        CnPortfolioFragment other = find(activity.getFragmentManager(), "OTHER");
        waitFor(() -> pricesOf(other).equals("D05=35.40/7080.0"));
        assertEquals("D05=35.40/7080.0", pricesOf(other));
        assertNotNull(other.refreshTimer);
    }
}
