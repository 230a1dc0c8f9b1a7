/*
 * One listener is made per button of the market detail screen, and the mode given at construction
 * picks the branch that onClick runs. Each branch reads the activity's exchange and product codes
 * when the click happens, so it acts on whatever product the screen shows at that moment. The
 * branches refresh the quote subscription, switch tabs, toggle the drop-down panel, write the
 * watch list preference, or start the trade or chart activity with extras built from those codes.
 */
package listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import common.NumberUtils;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.ContextManager;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.activity.CNTradeDetailActivity;
import hk.com.lanberel.ui.activity.LanberelChartActivity;
import ia.SubscriptionKey;
import session.QuoteSubscriptionManager;

/**
 * Buttons of the market detail screen. Modes: 0 refresh the quote, 1 to 4 the time, kline, F10
 * and info tabs, 5 show or hide the drop-down quote panel, 6 trade the product, 7 add it to the
 * watch list, 8 open the full chart.
 */
public final class ActionClickListener implements View.OnClickListener {

    /** Preference holding the watch list as "EXCHANGE:PRODUCT" entries. */
    public static final String KEY_watchlist = "watchlist";
    /**
     * Indexed by mode - 1, so mode 2 gives index 1, "kline"; the order must match the tab buttons
     * passed to highlightTab.
     */
    public static final String[] TABS = {"time", "kline", "f10", "info"};

    public final int mode;
    public final CNMarketDetailActivity activity;

    public ActionClickListener(CNMarketDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The subscription takes a list even for one product, so a one-key list is built
                // from the codes shown now.
                ArrayList<SubscriptionKey> keys = new ArrayList<>();
                keys.add(new SubscriptionKey(activity.exchangeCode, activity.productCode));
                QuoteSubscriptionManager.instance.subscribe(keys, false);
                return;

            case 1:
            case 2:
            case 3:
            case 4:
                // The zero-based index lines up with the buttons in the same order as TABS, so the
                // same index marks the button and names the tab.
                activity.highlightTab(mode - 1, activity.timeTabButton, activity.klineTabButton, activity.f10TabButton, activity.infoTabButton);
                CNMarketDetailActivity.selectTab(activity, TABS[mode - 1]);
                return;

            case 5:
                if (activity.dropDownLayout.getVisibility() == View.VISIBLE) {
                    activity.dropDownLayout.setVisibility(View.GONE);
                } else {
                    // The fragment is put into the container only on its first show; later shows
                    // and hides change only the layout's visibility.
                    if (!activity.quoteFragment.isAdded()) {
                        activity.getFragmentManager().beginTransaction().replace(R.id.dropDownLayout, activity.quoteFragment).commit();
                    }
                    activity.dropDownLayout.setVisibility(View.VISIBLE);
                }
                return;

            case 6:
                // The product is already in ConditionSettings; the trade screen opens on its market.
                // SZA trades on the SH/SZ page, any other exchange without a page on "OTHER".
                List<String> markets = Arrays.asList(ExtendedApplication.tradeMarkets);
                // Example: an exchange missing from tradeMarkets such as "SZA" falls back to the
                // index of "SHA"; any other missing exchange falls back to the index of "OTHER".
                int tab = markets.indexOf(activity.exchangeCode);
                if (tab < 0) {
                    tab = markets.indexOf(activity.exchangeCode.equals("SZA") ? "SHA" : "OTHER");
                }
                Intent trade = new Intent(activity, CNTradeDetailActivity.class);
                trade.putExtra("initTab", tab);
                activity.startActivity(trade);
                return;

            case 7:
                SharedPreferences preferences = ContextManager.instance.getDefaultSharedPreferences();
                // The set from getStringSet is copied because that set must not be changed in
                // place. Adding an entry already in the list leaves the set unchanged, so a
                // product appears only once.
                Set<String> watchlist = new HashSet<>(preferences.getStringSet(KEY_watchlist, new HashSet<String>()));
                watchlist.add(activity.exchangeCode + ":" + activity.productCode);
                preferences.edit().putStringSet(KEY_watchlist, watchlist).apply();
                return;

            case 8:
                Intent chart = new Intent(activity, LanberelChartActivity.class);
                chart.putExtra("mainProduct", activity.productCode);
                chart.putExtra("mainExchange", activity.exchangeCode);
                // The chart gets the lot size as an int parsed from the activity's lotSize string.
                chart.putExtra("lotSize", NumberUtils.parseInt(activity.lotSize));
                activity.startActivity(chart);
                return;
        }
    }
}
