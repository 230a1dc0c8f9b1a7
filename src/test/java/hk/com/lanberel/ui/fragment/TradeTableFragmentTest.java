/*
 * Opens the quote screen once and, from it, the detail screens for a Shanghai code, a five-digit
 * code and a US ticker in turn, going back between them so each detail starts from the same quote
 * screen. For each, it checks the ask and bid fragments row by row: title, side letter, price and
 * volume per depth level. For the five-digit code it also checks the signed change text and its
 * colour.
 */
package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.activity.QuotePriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeTableFragmentTest extends MarketDataTestBase {

    @Test
    public void depthLevelsFollowFullDepthQueueLengthAndMarket() throws Exception {
        QuotePriceActivity quote = quoteScreen();

        // Not a full-depth market: below the best level "-"; past the queue's two levels, cleared.
        CNMarketDetailActivity sha = detail(quote, "600000");
        TradeTableFragment ask = sha.askFragment;
        assertEquals(sha.getString(R.string.CN_stock_quote_ask_title1), row(ask, 0).title);
        assertEquals("S", row(ask, 0).side);
        assertTrue(row(ask, 0).price.startsWith("8.12"));
        assertEquals("18000", row(ask, 0).volume);
        assertEquals("-", row(ask, 1).volume);
        assertEquals("", row(ask, 2).volume);
        // The fifth ask row still shows a price, one that starts with 0, even though this market
        // has no depth there.
        assertTrue(row(ask, 4).price.startsWith("0"));
        assertEquals("B", row(sha.bidFragment, 0).side);

        // No queue: the best price and volume only; a falling price takes the second colour.
        back(quote);
        CNMarketDetailActivity hsbc = detail(quote, "00005");
        assertTrue(row(hsbc.askFragment, 0).price.startsWith("61.25"));
        assertEquals("48000", row(hsbc.askFragment, 0).volume);
        assertEquals("-", row(hsbc.askFragment, 4).volume);
        assertEquals("-0.750(-1.21%)", hsbc.changeView.getText().toString());
        assertEquals(SettingManager.getPriceColors(hsbc)[1], hsbc.changeView.getCurrentTextColor());

        // US: the best prices only.
        back(quote);
        CNMarketDetailActivity us = detail(quote, "AAPL");
        // For the US code the ask fragment's depth table is hidden, and each side shows only its
        // best price in nominalText.
        assertEquals(View.GONE, us.askFragment.tradeTable.getVisibility());
        assertTrue(us.askFragment.nominalText.getText().toString().startsWith("190.51"));
        assertTrue(us.bidFragment.nominalText.getText().toString().startsWith("190.49"));
    }
}
