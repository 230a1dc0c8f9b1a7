package hk.com.lanberel.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;

import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.activity.CNTradeDetailActivity;
import tabs.TabBarFragment;

/** Both stand-ins; reaches a page of the trade screen as a user does, from the login form on. */
public abstract class TradeScreenTestBase extends MarketDataTestBase {
    public CNTradeDetailActivity trade;
    public TabBarFragment marketTabs;

    /**
     * Logs in through the form, opens the product's detail from the quote screen, taps Trade,
     * then the trade screen's page (1 Buy/Sell, 2 Orders, 3 the last) of the product's market.
     */
    public <T extends Fragment> T tradePage(String product, int page) throws Exception {
        CNMarketDetailActivity detail = detail(quoteScreen(), product);
        detail.tradeButton.performClick();
        trade = next(detail, CNTradeDetailActivity.class);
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
        marketTabs = (TabBarFragment) trade.pageFragments.get(trade.viewPager.getCurrentItem());
        marketTabs.tabLayout.tabStrip.getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) marketTabs.pageItems.get(page).fragment;
    }
}
