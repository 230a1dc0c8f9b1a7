package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.tabbar.SlidingTabLayout2;
import hk.lanberel.ketradepro.marketinfo.models.Quote;
import o1.ResultTarget;
import o9.ChartHostFragment;
import o9.TabSelectionHolder;
import q1.ResultSource;
import tabs.TabBarFragment;
import tabs.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {

    static class Target implements ResultTarget, ResultSource {
        Object result;

        @Override
        public void onResult(Object result) {
            this.result = result;
        }
    }

    @Test
    public void kind0HandsTheQuoteToTheShownQuotePanel() {
        QuoteFragment panel = new QuoteFragment();
        QuoteViewUpdater.current = panel;
        Quote quote = new Quote();
        new DispatchRunnable(quote, "TENCENT", "00700", 0).run();
        QuoteViewUpdater.current = null;
        assertSame(quote, panel.currentQuote);
        assertEquals("TENCENT", quote.name);
        assertEquals("00700", quote.getStock().getCode());
    }

    @Test
    public void kind1PostsTheCallablesResultToTheTarget() {
        Target target = new Target();
        DispatchRunnable r = new DispatchRunnable();
        r.source = (Callable<Object>) () -> "42";
        r.primary = target;
        r.secondary = new Handler(Looper.getMainLooper());
        r.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", target.result);
    }

    @Test
    public void kind2SwapsInTheChartFragment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.fixedHeader);
        activity.setContentView(root);
        ChartHostFragment host = new ChartHostFragment();
        activity.getFragmentManager().beginTransaction().add(R.id.fixedHeader, host).commitNow();
        new DispatchRunnable(host, "AAPL", "Us", 2).run();
        activity.getFragmentManager().executePendingTransactions();
        Fragment chart = activity.getFragmentManager().findFragmentById(R.id.newChartView);
        assertTrue(chart instanceof ChartFragment);
        assertTrue(((ChartFragment) chart).isUS);
    }

    @Test
    public void kinds3And4SelectTheTabOfThePageIdAndSkipRecordingPage6() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout first = new FrameLayout(activity);
        first.setId(R.id.fixedHeader);
        FrameLayout second = new FrameLayout(activity);
        second.setId(R.id.fragmentContainerLayout);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        TabBarFragment[] bars = {new TabBarFragment(), new TabBarFragment()};
        bars[1].setLayoutID(R.layout.view_top_bar_1);
        for (TabBarFragment bar : bars) {
            ArrayList<TabItem> items = new ArrayList<TabItem>();
            items.add(TabBarFragment.createPageItem(R.string.watchlist_title, new WatchlistPageFragment(), 2));
            items.add(TabBarFragment.createPageItem(R.string.watchlist_title, new WatchlistPageFragment(), 6));
            items.add(TabBarFragment.createPageItem(R.string.watchlist_title, new WatchlistPageFragment(), 3));
            bar.setPageItems(items);
        }
        activity.getFragmentManager().beginTransaction().add(R.id.fixedHeader, bars[0])
                .add(R.id.fragmentContainerLayout, bars[1]).commitNow();
        assertTrue(bars[0].tabLayout instanceof SlidingTabLayout2);
        assertFalse(bars[1].tabLayout instanceof SlidingTabLayout2);

        activity.sendBroadcast(new Intent("goToPageIndex").putExtra(TabSelectionHolder.KEY_tabIndex, "3"));
        shadowOf(Looper.getMainLooper()).idle();
        for (TabBarFragment bar : bars) {
            assertEquals(3, bar.tabLayout.tabStrip.getChildCount());
            assertEquals(2, bar.viewPager.getCurrentItem());
            assertEquals(3, bar.tabLayout.selectedViewPageId);
        }

        activity.sendBroadcast(new Intent("goToPageIndex").putExtra(TabSelectionHolder.KEY_tabIndex, "6"));
        shadowOf(Looper.getMainLooper()).idle();
        for (TabBarFragment bar : bars) {
            assertEquals(1, bar.viewPager.getCurrentItem());
            assertEquals(3, bar.tabLayout.selectedViewPageId);
        }
    }
}
