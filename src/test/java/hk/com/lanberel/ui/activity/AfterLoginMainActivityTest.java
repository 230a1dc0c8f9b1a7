/*
 * Logs in through the shared market-data test base and walks the main screen after login. It
 * covers the account page in HKD with its positions, the market tab's refresh countdown, the
 * settings and order tabs, and the quote tab, which opens another screen. A second test opens the
 * drawer's home grid, cancels an IPO application from its list, and opens the trade screen and the
 * pending-orders tab from grid tiles. Two helpers switch tabs and return the fragment then shown,
 * and a third taps a grid tile by its title.
 */
package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.ActionBarFragment;
import hk.com.lanberel.ui.fragment.CnPortfolioFragment;
import hk.com.lanberel.ui.fragment.CurrencyFragment;
import hk.com.lanberel.ui.fragment.IpoAppListFragment;
import hk.com.lanberel.ui.fragment.OrderHistoryFragment;
import hk.com.lanberel.ui.fragment.QuoteFooterFragment;
import hk.com.lanberel.ui.fragment.MarketDataTestBase;
import hk.com.lanberel.ui.fragment.SettingFragment;
import hk.com.lanberel.xml.model.portfolio_response_product;

import androidx.drawerlayout.widget.DrawerLayout;
import na.HomeGridItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginMainActivityTest extends MarketDataTestBase {

    static Fragment tap(AfterLoginMainActivity a, int tab) {
        // Tabs are found by their tag, which is the tab number as a string, in the menu bar
        // fragment.
        a.getMenuBarFragment().rootView.findViewWithTag(String.valueOf(tab)).performClick();
        return shown(a);
    }

    static Fragment shown(AfterLoginMainActivity a) {
        // Pending fragment transactions and looper tasks run first; otherwise the container could
        // still hold the previous tab's fragment.
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    @Test
    public void tabsShowTheAccountInHkdTheMarketCountdownTheSettingsAndTheQuoteScreen() throws Exception {
        AfterLoginMainActivity a = afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");

        CurrencyFragment account = (CurrencyFragment) shown(a);
        assertEquals(a.getString(R.string.currency_title, "HKD"),
                ((TextView) account.getView().findViewById(R.id.pageTitleTextView)).getText().toString());
        // Positions are a child fragment of the account page and fill in later, hence the wait for
        // six rows.
        CnPortfolioFragment positions = (CnPortfolioFragment) account.getChildFragmentManager().findFragmentById(R.id.currencyPortfolioLayout);
        waitFor(() -> positions.adapter.getCount() == 6);
        String markets = "";
        for (Object row : positions.adapter.getDataObject()) {
            markets += ((portfolio_response_product) row).exchange_code + " ";
        }
        // Rows keep the order they arrive in rather than being grouped by exchange, so HKEX
        // appears twice.
        assertEquals("HKEX SHA US SZA HKEX SGX ", markets);

        QuoteFooterFragment market = (QuoteFooterFragment) tap(a, 5);
        String countdown = a.getString(R.string.footer_reloadin_text) + " 30";
        assertEquals(countdown, market.footerView.getText().toString());
        CountDownTimer first = market.refreshTimer;
        // After 31 seconds the 30-second countdown has run out, so a new timer has started and the
        // footer shows 30 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNotSame(first, market.refreshTimer);
        assertEquals(countdown, market.footerView.getText().toString());

        SettingFragment settings = (SettingFragment) tap(a, 6);
        assertTrue(((RadioButton) settings.getView().findViewById(R.id.enSetButton)).isChecked());

        OrderHistoryFragment pending = (OrderHistoryFragment) tap(a, 2);
        assertEquals(OrderHistoryFragment.MODE_OS_ORDERS, pending.mode);
        // Tabs 2 and 3 both show an OrderHistoryFragment, told apart by mode: outstanding orders
        // for tab 2 and the client's orders for tab 3.
        assertEquals(OrderHistoryFragment.MODE_CLIENT_ORDERS, ((OrderHistoryFragment) tap(a, 3)).mode);
        // Tapping tab 2 again returns the same instance. Tab 0 leaves that fragment shown and
        // instead starts QuotePriceActivity with its back button on.
        assertSame(pending, tap(a, 2));
        assertSame(pending, tap(a, 0));
        Intent quote = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotePriceActivity.class.getName(), quote.getComponent().getClassName());
        assertTrue(quote.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, false));
    }

    /** Taps the drawer grid's tile of that title. */
    static void tile(AfterLoginMainActivity a, int title) {
        GridView grid = (GridView) a.findViewById(R.id.kimengHomeGridView);
        // Every tile with a matching title is clicked; the loop does not stop at the first match.
        for (int i = 0; i < grid.getCount(); i++) {
            if (((HomeGridItem) grid.getItemAtPosition(i)).title.equals(a.getString(title))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        // Runs the work the click posted, such as starting another activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuButtonOpensTheHomeGridWhoseTilesListAndCancelIpoApplicationsOpenTheTradeScreenAndTabs() throws Exception {
        AfterLoginMainActivity a = afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.mainDrawerLayout);
        a.getActionBarFragment().rootView.findViewById(R.id.menuButton).performClick();
        // Both opening and closing of the drawer are checked only after frames(a).
        frames(a);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        tile(a, R.string.leftdrawer_ipoapplist_title_text);
        frames(a);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // The IPO tile closes the drawer and starts CNTradeHomeActivity, whose fragment lists the
        // applications.
        CNTradeHomeActivity host = next(a, CNTradeHomeActivity.class);
        IpoAppListFragment ipos = (IpoAppListFragment) host.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
        settle(() -> ipos.adapter.getCount() == 2);
        assertEquals("HKEX 02888, qty 1000, amount 10100.00, APPLIED", ipos.adapter.getItem(0));
        ListView list = (ListView) host.findViewById(R.id.ipoAppListView);
        // Tapping a row asks for confirmation before cancelling the application.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.ipoapplist_cancel_confirm_text), shadowOf(asked).getMessage().toString());
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the list reloads with one row left. The server's records keep only
        // 09988, so the cancelled row was 02888.
        settle(() -> ipos.adapter.getCount() == 1);
        assertEquals("HKEX 09988, qty 500, amount 5050.00, APPLIED", ipos.adapter.getItem(0));
        assertEquals(1, server.ipos.size());
        assertEquals("09988", server.ipos.get(0).get("product_code"));

        back(a);
        // The leftdrawer_bs tile starts CNTradeDetailActivity. The pending-order tile starts no
        // activity but shows OrderHistoryFragment in outstanding-orders mode on this screen.
        tile(a, R.string.leftdrawer_bs_title_text);
        next(a, CNTradeDetailActivity.class);
        back(a);
        tile(a, R.string.leftdrawer_pendingorder_title_text);
        assertEquals(OrderHistoryFragment.MODE_OS_ORDERS, ((OrderHistoryFragment) shown(a)).mode);
    }
}
