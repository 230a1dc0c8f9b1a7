/*
 * Drives the Orders page of the trade screen, reached through a full login by tradePage, and
 * checks that each row button reaches the server and that the list and footer follow. It amends
 * order 1001 in its own screen, then withdraws, activates and cancels it through confirmation
 * dialogs, reading the server's stored status after each step. Finally it switches the market tab
 * to see the other market's order. listening() checks whether the trade screen's broadcast
 * receiver is registered as the screen is left and shown again.
 */
package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.lastAlert;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.SecOrderTradesActivity;
import hk.com.lanberel.xml.model.order_response_order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SecOrderHistoryFragmentTest extends TradeScreenTestBase {

    /**
     * Scans Robolectric's registered receivers for the trade screen's refreshReceiver with the
     * "reloadDatainTrade" action in its filter; both must match, so another screen's receiver or
     * another action does not count.
     */
    boolean listening() {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == trade.refreshReceiver && w.intentFilter.hasAction("reloadDatainTrade")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ordersPageRowActionsReachTheServerAndTheListFollows() throws Exception {
        // The HKEX page lists the HKEX order 1001, not the SZA one.
        SecondaryFooterFragment f = tradePage("00700", 2);
        // waitFor gives up quietly when its loop runs out, so the assertEquals after it turns the
        // wait into a check.
        waitFor(() -> f.adapter.getCount() == 1);
        assertEquals(1, f.adapter.getCount());
        String reloadIn = trade.getString(R.string.footer_reloadin_text);
        assertTrue(text(f.footerView).contains(reloadIn));
        // The first row's view is read once and reused for every button below, so the list must
        // keep that child until the cancel.
        View cell = f.listView.getChildAt(0);

        cell.findViewById(R.id.amendButton).performClick();
        assertTrue(listening());
        // next pauses and stops the trade screen before building the amend screen, which is why
        // the receiver is unregistered just after.
        SecOrderTradesActivity amend = next(trade, SecOrderTradesActivity.class);
        assertEquals("1001", amend.orderModel.order_no);
        assertTrue(text((TextView) amend.findViewById(R.id.pageTitleTextView)).endsWith("Buy 00700 TENCENT\n100 @ 300.00"));
        // The trade screen left behind listens for its broadcasts again only when it shows again.
        assertFalse(listening());
        // back closes and destroys the amend screen, then restarts and resumes the trade screen.
        back(trade);
        assertTrue(listening());

        // Three parallel arrays indexed by i: the button, the title its confirmation must show,
        // and the status the server must then hold; for i = 0, withdraw expects its withdraw title
        // and then "INACTIVE".
        int[] buttons = {R.id.withdrawButton, R.id.activateButton, R.id.cancelButton};
        int[] titles = {R.string.order_confirm_withdraw_title, R.string.order_confirm_activate_title, R.string.order_confirm_cancel_title};
        String[] status = {"INACTIVE", "NEW", "CAN"};
        for (int i = 0; i < 3; i++) {
            cell.findViewById(buttons[i]).performClick();
            assertEquals(trade.getString(titles[i]), shadowOf(lastAlert()).getTitle().toString());
            ok(lastAlert());
            // Copied into an effectively final local so the lambda can use it.
            String expected = status[i];
            // The test reads the server's first order as order 1001.
            waitFor(() -> expected.equals(server.orders.get(0).get("order_status")));
            assertEquals(expected, server.orders.get(0).get("order_status"));
        }
        // The cancelled order leaves the list.
        waitFor(() -> f.adapter.getCount() == 0);
        assertEquals(0, f.adapter.getCount());

        // Page 3 is the trade screen's last page.
        FooterFragment last = page(3);
        waitFor(() -> text(last.footerView).contains(reloadIn));
        assertTrue(text(last.footerView).contains(reloadIn));

        // The SH/SZ page lists the SZA order.
        trade.tabConfig.tabLayout.tabStrip.getChildAt(0).performClick();
        // page reads the view pager's current item after the tab tap, so it returns the Orders
        // page of the newly chosen market.
        SecondaryFooterFragment sh = page(2);
        waitFor(() -> sh.adapter.getCount() == 1);
        assertEquals("1003", ((order_response_order) sh.adapter.getItem(0)).order_no);
    }
}
