package hk.com.lanberel.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import condition.ConditionSettings;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.activity.CNTradeDetailActivity;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import session.AppSession;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;
import tabs.TabBarFragment;

/** Both stand-ins; reaches a page of the trade screen as a user does, from the login form on. */
public abstract class TradeScreenTestBase extends SessionTestBase {
    public MarketDataServer quotes;
    public Intent afterLogin;
    public CNTradeDetailActivity trade;
    public TabBarFragment market;

    @Before
    public void startQuotes() throws Exception {
        quotes = new MarketDataServer(0).start();
        QuoteSubscriptionManager.serverUrl = "http://127.0.0.1:" + quotes.port() + "/";
    }

    @After
    public void stopQuotes() {
        quotes.stop();
    }

    /**
     * Logs in through the form, opens the product's detail as a watch-list row does, taps Trade,
     * then the trade screen's page (1 Buy/Sell, 2 Orders, 3 the last) of the product's market.
     */
    public <T extends Fragment> T tradePage(String exchange, String product, int page) throws Exception {
        SecondPasswordLoginDialog dialog = secondFactor("demo", "pass1234");
        type(dialog, R.id.smsloginViewCode, "246810");
        view(dialog, R.id.right_button).performClick();
        waitFor(() -> AppSession.instance.isLoggedIn() && shadowOf(activity).peekNextStartedActivity() != null);
        afterLogin = shadowOf(activity).getNextStartedActivity();
        ConditionSettings.getInstance().setExchange_code(exchange);
        ConditionSettings.getInstance().setProduct_code(product);
        ActivityController<CNMarketDetailActivity> detail = Robolectric.buildActivity(CNMarketDetailActivity.class).setup();
        detail.get().tradeButton.performClick();
        Intent opened = shadowOf(detail.get()).getNextStartedActivity();
        detail.pause().stop();
        trade = Robolectric.buildActivity(CNTradeDetailActivity.class, opened).setup().get();
        return page(page);
    }

    /** Fields of the stand-in's last order, joined by spaces. */
    public String lastOrder(String... fields) {
        StringBuilder values = new StringBuilder();
        for (String field : fields) {
            values.append(values.length() == 0 ? "" : " ").append(server.orders.get(server.orders.size() - 1).get(field));
        }
        return values.toString();
    }

    /** Taps a page tab of the market shown. */
    public <T extends Fragment> T page(int page) {
        market = (TabBarFragment) trade.pageFragments.get(trade.viewPager.getCurrentItem());
        market.tabLayout.tabStrip.getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) market.pageItems.get(page).fragment;
    }
}
