package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.lastAlert;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.pick;
import static org.junit.Assert.assertEquals;

import dialog.OrderConfirmDialog;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.order_response_order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFragmentTest extends SessionTestBase {

    static OrderHistoryFragment tab(AfterLoginMainActivity a, int index) {
        a.selectTab(index);
        a.getFragmentManager().executePendingTransactions();
        return (OrderHistoryFragment) a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    static order_response_order row(OrderHistoryFragment f, int i) {
        return (order_response_order) f.adapter.getItem(i);
    }

    @Test
    public void pendingAndJournalLists() throws Exception {
        loginDirect("demo", "pass1234", "246810");
        AfterLoginMainActivity a = Robolectric.buildActivity(AfterLoginMainActivity.class).setup().get();
        OrderHistoryFragment pending = tab(a, 2);
        waitFor(() -> pending.adapter.getCount() == 1);
        assertEquals("1001", row(pending, 0).order_no);

        pending.sortByTimeButton.performClick();
        pending.sortByTimeButton.performClick();
        pending.sortByOrderStatusButton.performClick();
        pending.sortByBSButton.performClick();
        assertEquals("2 1 1", pending.timeSorting + " " + pending.statusSorting + " " + pending.buySellSorting);

        // A new order and a withdrawal come back as notifications: one row added, one updated.
        OrderInputOrderModel order = new OrderInputOrderModel();
        order.product_code = "00700";
        order.bs_flag = "B";
        order.qty = "200";
        order.price = "300.000";
        OrderConfirmDialog.send(order, "0");
        waitFor(() -> pending.adapter.getCount() == 2);
        OrderInputOrderModel old = new OrderInputOrderModel();
        old.copyFrom(pending.orderHistory.get(1));
        OrderConfirmDialog.send(old, "14");
        waitFor(() -> "INACTIVE".equals(pending.orderHistory.get(1).order_status));
        assertEquals(2, pending.adapter.getCount());

        // Tapping a row offers its cancel; the cancel notification removes it from the list.
        String tapped = row(pending, 0).order_no;
        pending.listView.performItemClick(null, 0, 0);
        assertEquals(a.getString(R.string.order_confirm_cancel_title), org.robolectric.Shadows.shadowOf(lastAlert()).getTitle().toString());
        ok(lastAlert());
        waitFor(() -> pending.adapter.getCount() == 1);
        assertEquals("CAN", server.orders.stream().filter(o -> o.get("order_no").equals(tapped)).findFirst().get().get("order_status"));

        // Cancel all.
        pending.getView().findViewById(R.id.cancelAllOrderImageButton).performClick();
        ok(lastAlert());
        waitFor(() -> pending.adapter.getCount() == 0);
        assertEquals(0, pending.adapter.getCount());
        // The journal lists every order; the status filter keeps the filled one.
        OrderHistoryFragment journal = tab(a, 3);
        waitFor(() -> journal.adapter.getCount() == 3);
        assertEquals(3, journal.adapter.getCount());
        journal.orderStatusFilterButton.performClick();
        pick(3);
        assertEquals("FLL", journal.orderStatusFilter);
        assertEquals(1, journal.adapter.getCount());
        assertEquals("1002", row(journal, 0).order_no);
    }
}
