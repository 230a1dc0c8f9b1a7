package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.lastAlert;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNTradeHomeActivity;
import hk.com.lanberel.ui.activity.SecOrderTradesActivity;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecOrderHistoryFragmentTest extends SessionTestBase {

    @Test
    public void rowActionsReachTheServer() throws Exception {
        loginDirect("demo", "pass1234", "246810");
        Intent start = new Intent().putExtra("ClassName", SecOrderHistoryFragment.class.getName());
        CNTradeHomeActivity a = Robolectric.buildActivity(CNTradeHomeActivity.class, start).setup().get();
        SecOrderHistoryFragment f = (SecOrderHistoryFragment) a.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
        waitFor(() -> f.adapter.getCount() == 1);
        View cell = f.adapter.getView(0, null, f.listView);

        cell.findViewById(R.id.amendButton).performClick();
        Intent amend = shadowOf(a).getNextStartedActivity();
        assertEquals(SecOrderTradesActivity.class.getName(), amend.getComponent().getClassName());
        assertEquals("1001", ((OrderInputOrderModel) amend.getSerializableExtra(SecOrderTradesActivity.KEY_orderModel)).order_no);

        int[] buttons = {R.id.withdrawButton, R.id.activateButton, R.id.cancelButton};
        int[] titles = {R.string.order_confirm_withdraw_title, R.string.order_confirm_activate_title, R.string.order_confirm_cancel_title};
        String[] status = {"INACTIVE", "NEW", "CAN"};
        for (int i = 0; i < 3; i++) {
            cell.findViewById(buttons[i]).performClick();
            assertEquals(a.getString(titles[i]), shadowOf(lastAlert()).getTitle().toString());
            ok(lastAlert());
            String expected = status[i];
            waitFor(() -> expected.equals(server.orders.get(0).get("order_status")));
            assertEquals(expected, server.orders.get(0).get("order_status"));
        }
    }
}
