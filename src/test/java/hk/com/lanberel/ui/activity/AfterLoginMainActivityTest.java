package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.ActionBarFragment;
import hk.com.lanberel.ui.fragment.CurrencyFragment;
import hk.com.lanberel.ui.fragment.OrderHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import session.AppSession;
import stubs.TradingServer;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginMainActivityTest {
    TradingServer server;

    @Before
    public void startServer() throws Exception {
        server = new TradingServer(0).start();
        AppSession.serverUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Fragment shown(AfterLoginMainActivity a) {
        a.getFragmentManager().executePendingTransactions();
        return a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    @Test
    public void tabsAreMadeOnceAndTab0StartsTheQuoteScreen() {
        AfterLoginMainActivity a = Robolectric.buildActivity(AfterLoginMainActivity.class).setup().get();

        CurrencyFragment currency = (CurrencyFragment) shown(a);
        assertEquals("HKD", currency.currency);
        assertEquals(a.getString(R.string.currency_title, "HKD"),
                ((TextView) currency.getView().findViewById(R.id.pageTitleTextView)).getText().toString());
        assertEquals(4, a.currentTab);

        a.selectTab(2);
        OrderHistoryFragment pending = (OrderHistoryFragment) shown(a);
        assertEquals(OrderHistoryFragment.MODE_OS_ORDERS, pending.mode);
        assertEquals(a.getString(R.string.orderhistory_pending_header_text), pending.headerText);
        a.selectTab(3);
        OrderHistoryFragment journal = (OrderHistoryFragment) shown(a);
        assertEquals(OrderHistoryFragment.MODE_CLIENT_ORDERS, journal.mode);
        assertEquals(a.getString(R.string.orderhistory_journal_header_text), journal.headerText);
        pending.mode = OrderHistoryFragment.MODE_CLIENT_OTHER_ORDERS;
        a.selectTab(2);
        assertSame(pending, shown(a));
        assertEquals(OrderHistoryFragment.MODE_OS_ORDERS, pending.mode);

        a.selectTab(4);
        assertSame(currency, shown(a));

        a.selectTab(0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotePriceActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, false));
        assertTrue(started.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, false));
        assertFalse(started.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, true));
        assertFalse(started.getBooleanExtra(OrderHistoryFragment.FLAG_HEADER_VISIBLE, true));
        assertEquals(4, a.currentTab);
        assertSame(currency, shown(a));

        a.fragmentCache.remove(4);
        a.selectTab(4);
        assertSame(currency, shown(a));
        assertNull(a.fragmentCache.get(4));
    }
}
