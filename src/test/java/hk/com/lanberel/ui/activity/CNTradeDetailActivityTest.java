package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.CnPortfolioFragment;
import hk.com.lanberel.ui.fragment.FooterFragment;
import hk.com.lanberel.ui.fragment.PortfolioFragment;
import hk.com.lanberel.ui.fragment.SecondaryFooterFragment;
import tabs.TabBarFragment;
import tabs.TabItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CNTradeDetailActivityTest {
    final String[] markets = ExtendedApplication.tradeMarkets;

    @After
    public void restoreMarkets() {
        ExtendedApplication.tradeMarkets = markets;
    }

    boolean listening(CNTradeDetailActivity a) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == a.refreshReceiver && w.intentFilter.hasAction("reloadDatainTrade")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void oneGroupPerKnownMarketPagerOnInitTabAndReceiversWhileResumed() {
        ExtendedApplication.tradeMarkets = new String[] {"SHA", "JP", "HKEX", "US", "X_OTHER"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CNTradeDetailActivity.class).putExtra("initTab", 2);
        ActivityController<CNTradeDetailActivity> c = Robolectric.buildActivity(CNTradeDetailActivity.class, intent).setup();
        CNTradeDetailActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();

        int[] groupTitles = {R.string.CN_watchlist_item1_text, R.string.CN_watchlist_item2_text,
                R.string.CN_watchlist_item3_text, R.string.CN_watchlist_item4_text};
        assertEquals(4, a.tabItems.size());
        for (int g = 0; g < 4; g++) {
            TabItem group = (TabItem) a.tabItems.get(g);
            assertEquals(groupTitles[g], group.titleRes);
            TabBarFragment pages = (TabBarFragment) group.fragment;
            assertEquals(4, pages.pageItems.size());
            assertTrue(pages.pageItems.get(0).fragment instanceof CnPortfolioFragment);
            assertTrue(pages.pageItems.get(1).fragment instanceof PortfolioFragment);
            assertTrue(pages.pageItems.get(2).fragment instanceof SecondaryFooterFragment);
            assertTrue(pages.pageItems.get(3).fragment instanceof FooterFragment);
            for (int p = 0; p < 4; p++) {
                assertEquals(p + 1, pages.pageItems.get(p).getViewPageID());
            }
        }
        assertEquals(4, a.tabConfig.tabLayout.tabStrip.getChildCount());
        assertEquals(2, a.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, a.refreshButton.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.actionbarFragment).getVisibility());
        assertTrue(listening(a));

        c.pause();
        assertFalse(listening(a));
        c.resume();
        assertTrue(listening(a));
    }
}
