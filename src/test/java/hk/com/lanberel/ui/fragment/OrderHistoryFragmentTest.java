package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.lastAlert;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.xml.model.order_response_order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFragmentTest extends SessionTestBase {

    /** Taps a tab of the after-login screen's menu bar, which shows, and returns the order list it opens. */
    static OrderHistoryFragment tab(AfterLoginMainActivity a, int button) {
        assertTrue(a.findViewById(button).isShown());
        a.findViewById(button).performClick();
        a.getFragmentManager().executePendingTransactions();
        return (OrderHistoryFragment) a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    static String rows(OrderHistoryFragment f) {
        String numbers = "";
        for (int i = 0; i < f.adapter.getCount(); i++) {
            numbers += ((order_response_order) f.adapter.getItem(i)).order_no + " ";
        }
        return numbers.trim();
    }

    @Test
    public void pendingListSortsAndCancelsAndTheJournalFiltersByStatus() throws Exception {
        // A later sell order of held shares, 1003, is open beside the buy order 1001.
        AfterLoginMainActivity a = afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");
        OrderHistoryFragment pending = tab(a, R.id.menuTab2Button);
        waitFor(() -> pending.adapter.getCount() == 2);

        // Newest first, then oldest first; sells first wins over the time order.
        pending.sortByTimeButton.performClick();
        String sorted = rows(pending);
        pending.sortByTimeButton.performClick();
        sorted += " " + rows(pending);
        pending.sortByBSButton.performClick();
        pending.sortByBSButton.performClick();
        assertEquals("1003 1001 1001 1003 1003 1001", sorted + " " + rows(pending));

        // Tapping a row offers its cancel; the cancel notification removes it from the list.
        pending.listView.performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.order_confirm_cancel_title), shadowOf(lastAlert()).getTitle().toString());
        ok(lastAlert());
        waitFor(() -> pending.adapter.getCount() == 1);
        assertEquals("1001", rows(pending));
        assertEquals("CAN", server.orders.get(2).get("order_status"));

        // Cancel all.
        pending.getView().findViewById(R.id.cancelAllOrderImageButton).performClick();
        ok(lastAlert());
        waitFor(() -> pending.adapter.getCount() == 0);
        assertEquals("CAN", server.orders.get(0).get("order_status"));

        // The journal lists every order; the status filter keeps the filled one.
        OrderHistoryFragment journal = tab(a, R.id.menuTab3Button);
        waitFor(() -> journal.adapter.getCount() == 3);
        assertEquals(3, journal.adapter.getCount());
        journal.orderStatusFilterButton.performClick();
        pick(3);
        assertEquals("FLL", journal.orderStatusFilter);
        assertEquals("1002", rows(journal));
    }
}
