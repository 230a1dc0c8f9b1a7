package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.portfolio_response_product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CnPortfolioFragmentTest extends TradeScreenTestBase {

    static String pricesOf(CnPortfolioFragment page) {
        StringBuilder text = new StringBuilder();
        for (Object row : page.adapter.getDataObject()) {
            portfolio_response_product p = (portfolio_response_product) row;
            text.append(p.product_code).append('=').append(p.price).append('/')
                    .append(p.mv == null ? null : String.format("%.2f", Double.parseDouble(p.mv))).append(' ');
        }
        return text.toString().trim();
    }

    /** The Positions page of the market shown, once its rows are priced; it is one of four pages. */
    CnPortfolioFragment positions(String market, String expected) throws Exception {
        CnPortfolioFragment page = page(0);
        waitFor(() -> pricesOf(page).equals(expected));
        assertEquals(expected, pricesOf(page));
        assertEquals(market, page.market);
        assertEquals(4, marketTabs.tabLayout.tabStrip.getChildCount());
        assertTrue(page.footerText.getText().toString().startsWith(trade.getString(R.string.footer_lastupdated_text)));
        return page;
    }

    CnPortfolioFragment tapMarket(int tab, String market, String expected) throws Exception {
        trade.tabConfig.tabLayout.tabStrip.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return positions(market, expected);
    }

    @Test
    public void tradeScreenHasAGroupPerMarketWhosePositionsPageShowsItsPositionsLivePriced() throws Exception {
        // The account holds an SZA position (SHA tab), a suspended one and one on an unnamed exchange.
        // The trade screen opens on the product's market: HKEX, realtime for this session; a suspended product is priced 0.00.
        tradePage("00700", 0);
        CnPortfolioFragment hkex = positions("HKEX", "00005=61.25/49000.00 02800=0.00/0.00");
        assertEquals(trade.getString(R.string.CN_market_entitlement_HK_reatime), hkex.entitlementText.getText().toString());
        int[] groupTitles = {R.string.CN_watchlist_item1_text, R.string.CN_watchlist_item2_text,
                R.string.CN_watchlist_item3_text, R.string.CN_watchlist_item4_text};
        assertEquals(4, trade.tabConfig.tabLayout.tabStrip.getChildCount());
        for (int g = 0; g < 4; g++) {
            assertEquals(trade.getString(groupTitles[g]), ((TextView) trade.tabConfig.tabLayout.tabStrip.getChildAt(g)).getText().toString());
        }

        // SHA includes SZA; its countdown runs from the 30 s setting, then the portfolio is asked for again.
        CnPortfolioFragment sha = tapMarket(0, "SHA", "600000=8.12/8120.00 000001=11.02/5510.00");
        assertEquals(trade.getString(R.string.CN_market_entitlement_SHA), sha.entitlementText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sha.footerText.getText().toString().contains(trade.getString(R.string.footer_reloadin_text) + " 2"));
        List before = sha.adapter.getDataObject();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        waitFor(() -> sha.adapter.getDataObject() != before);
        assertNotSame(before, sha.adapter.getDataObject());
        // So does the refresh button.
        assertEquals(View.VISIBLE, trade.refreshButton.getVisibility());
        List counted = sha.adapter.getDataObject();
        trade.refreshButton.performClick();
        waitFor(() -> sha.adapter.getDataObject() != counted);
        assertNotSame(counted, sha.adapter.getDataObject());

        // OTHER: exchanges outside the named markets.
        tapMarket(3, "OTHER", "D05=35.40/7080.00");
    }
}
