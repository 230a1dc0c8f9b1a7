package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import condition.ConditionSettings;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.activity.CNTradeActivity;
import hk.com.lanberel.ui.activity.CNTradeDetailActivity;
import hk.com.lanberel.ui.fragment.TradeTableFragment;
import hk.lanberel.ketradepro.marketinfo.models.Quote;
import ia.SubscriptionKey;
import session.QuoteSubscriptionManager;
import tabs.TabBarFragment;

/**
 * The app's broadcast receivers. `mode` fixes the owner type: 3 TradeTableFragment
 * ("clearBidAskData"), 12 CNMarketDetailActivity ("CNReloadPrice"), 13 CNTradeActivity
 * ("changeActionBarTitleText", extra "title"), 14 CNTradeDetailActivity ("changeMarket" with extra
 * "market", "gotoQueryDetail", "reloadDatainTrade").
 */
public final class ScreenUpdateReceiver extends BroadcastReceiver {

    public final int mode;
    public final Object owner;

    public ScreenUpdateReceiver(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 3:
                // A new product was chosen: the old depth must not stay on screen.
                TradeTableFragment table = (TradeTableFragment) owner;
                table.quote = new Quote();
                table.rows = new ArrayList();
                if (table.adapter != null) {
                    table.adapter.setDataObject(table.rows);
                    table.adapter.notifyDataSetChanged();
                }
                if (table.nominalText != null) {
                    table.nominalText.setText("");
                }
                return;

            case 12:
                // The shown product follows the shared settings, and its quote is requested again.
                CNMarketDetailActivity detail = (CNMarketDetailActivity) owner;
                ConditionSettings settings = ConditionSettings.getInstance();
                if (!settings.getProduct_code().isEmpty()) {
                    detail.productCode = settings.getProduct_code();
                    detail.exchangeCode = settings.getExchange_code();
                    detail.productName = settings.getProduct_name();
                }
                ArrayList<SubscriptionKey> keys = new ArrayList<>();
                keys.add(new SubscriptionKey(detail.exchangeCode, detail.productCode));
                QuoteSubscriptionManager.instance.subscribe(keys, false);
                return;

            case 13:
                // This screen has the plain action bar, not the CN one: its title shows the text.
                View bar = ((CNTradeActivity) owner).getActionBarFragment().rootView;
                ((TextView) bar.findViewById(R.id.headerTitleTextView)).setText(intent.getStringExtra("title"));
                return;

            case 14:
                CNTradeDetailActivity trade = (CNTradeDetailActivity) owner;
                String action = intent.getAction();
                if ("changeMarket".equals(action)) {
                    // Market tabs are indexed by the market's position in tradeMarkets.
                    int index = Arrays.asList(ExtendedApplication.tradeMarkets).indexOf(intent.getStringExtra("market"));
                    if (index >= 0) {
                        trade.viewPager.setCurrentItem(index, true);
                    }
                } else if ("gotoQueryDetail".equals(action)) {
                    // The query page is the last of the current market's four pages.
                    TabBarFragment group = (TabBarFragment) trade.pageFragments.get(trade.viewPager.getCurrentItem());
                    group.viewPager.setCurrentItem(group.pageItems.size() - 1, true);
                } else if ("reloadDatainTrade".equals(action)) {
                    QuoteSubscriptionManager.refresh();
                }
                return;
        }
    }
}
