package hk.com.lanberel.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.activity.QuotePriceActivity;
import hk.com.lanberel.xml.model.CNTradeTableModel;
import org.junit.After;
import org.junit.Before;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;

import java.net.URI;
import java.time.Duration;

/** Also starts the market-data stand-in; reaches the product detail as a user does. */
public abstract class MarketDataTestBase extends SessionTestBase {
    public MarketDataServer market;
    public AfterLoginMainActivity main;

    @Before
    public void startMarketData() throws Exception {
        market = new MarketDataServer(URI.create(QuoteSubscriptionManager.serverUrl).getPort()).start();
    }

    @After
    public void stopMarketData() {
        market.stop();
    }

    /** Logs in through the launcher's form (SMS code) and taps the after-login screen's tab 0. */
    public QuotePriceActivity quoteScreen() throws InterruptedException {
        main = afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");
        main.findViewById(R.id.menuTab0Button).performClick();
        return next(main, QuotePriceActivity.class);
    }

    /** Types a code on the quote screen and opens the detail it starts, once its quote is shown. */
    public static CNMarketDetailActivity detail(QuotePriceActivity quote, String code) throws InterruptedException {
        quote.productCodeEditText.setText(code);
        quote.findViewById(R.id.searchButton).performClick();
        CNMarketDetailActivity a = next(quote, CNMarketDetailActivity.class);
        settle(() -> a.quoteStatusView.length() > 0);
        // The depth tables get each quote 300 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return a;
    }

    public static CNTradeTableModel row(TradeTableFragment table, int i) {
        return (CNTradeTableModel) table.tradeTable.getAdapter().getItem(i);
    }
}
