package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import condition.ConditionSettings;
import core.BroadcastHelper;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.xml.model.order_response_order;
import hk.com.lanberel.xml.model.portfolio_response;
import hk.com.lanberel.xml.model.product_lite_response_product;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import session.AppSession;
import session.ProductSpecCache;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderInputFragmentTest extends SessionTestBase {

    static AlertDialog lastAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(lastAlert()).getMessage().toString();
    }

    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pick(int which) {
        shadowOf(lastAlert()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T add(Activity a, T f, String market, boolean backStack) {
        Bundle args = new Bundle();
        args.putString("currentMarket", market);
        f.setArguments(args);
        android.app.FragmentTransaction t = a.getFragmentManager().beginTransaction().add(android.R.id.content, f);
        if (backStack) t.addToBackStack(null);
        t.commit();
        a.getFragmentManager().executePendingTransactions();
        return f;
    }

    @Test
    public void orderEntryReachesTheServerAndHistory() throws Exception {
        loginDirect("demo", "pass1234", "246810");
        portfolio_response[] portfolio = new portfolio_response[1];
        AppSession.instance.setCallback((h, m, e) -> {
            if (m instanceof portfolio_response) portfolio[0] = (portfolio_response) m;
        });
        AppSession.instance.request("portfolio");
        waitFor(() -> portfolio[0] != null);

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInputFragment f = add(a, new OrderInputFragment(), "HKEX", false);
        f.setPortfolioDataResponse(portfolio[0]);
        ConditionSettings.getInstance().total_cash = "100000";
        product_lite_response_product p = new product_lite_response_product();
        p.exchange_code = "HKEX";
        p.product_code = "00005";
        p.name = "HSBC HOLDINGS";
        p.lot_size = "400";
        f.onProductSelected(p);
        // 100000 / 60 = 1666 shares = 4 lots of 400.
        HashMap<Integer, String> quote = new HashMap<>(Map.of(10000, "HKEX", 10001, "00005", 1, "60.00", 2, "HSBC", 9, "400"));
        BroadcastHelper.getGlobalContext().sendBroadcast(new Intent("CNReloadPrice").putExtra("quoteData", quote));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1,600", f.quantityDisplay.getText().toString());

        f.orderTypeButton.performClick();
        pick(2);
        assertFalse(f.priceEdit.isEnabled());
        f.orderTypeButton.performClick();
        pick(0);
        assertTrue(f.priceEdit.isEnabled());

        // Sell shows the sellable 800 (2 lots); half is one lot, a fourth is 0 lots and warns.
        f.sellButton.performClick();
        assertEquals(a.getString(R.string.CN_trade_input_sell_available), f.titleView.getText().toString());
        assertEquals("800", f.quantityDisplay.getText().toString());
        f.positionChoice2Button.performClick();
        assertEquals("400", f.quantityEdit.getText().toString());
        f.positionChoice4Button.performClick();
        assertEquals(a.getString(R.string.CN_trade_input_warning_message), message());
        assertEquals("0", f.quantityEdit.getText().toString());
        f.buyButton.performClick();

        // HK tick table: 0.05 between 20 and 100.
        ProductSpecCache.PRODUCT_MAP.put("HKEX:00005", new HashMap<>(Map.of(10000, "HKEX", 10001, "00005", 210, "HK")));
        f.priceEdit.setText("59.950");
        f.pricePlusLayout.performClick();
        f.pricePlusLayout.performClick();
        f.priceMinusLayout.performClick();
        assertEquals("60.000", f.priceEdit.getText().toString());

        // 500 is not a whole number of lots: the alert's OK rounds it up to 800.
        f.quantityEdit.setText("500");
        f.confirmButton.performClick();
        assertTrue(message().endsWith("400)"));
        ok(lastAlert());
        assertEquals("800", f.quantityEdit.getText().toString());

        f.orderValidityButton.performClick();
        pick(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 30);
        ok(picker);
        assertEquals("2026-12-30", f.orderModel.order_expiry_date);
        f.orderModel.order_expiry_date = "";
        f.confirmButton.performClick();
        assertEquals(a.getString(R.string.alert_empty_date_gtd), message());
        f.orderValidityButton.performClick();
        pick(1);
        assertEquals("FAK", f.orderModel.order_validity);

        f.conditionButton.performClick();
        f.conditionSelectButton.performClick();
        pick(4);
        assertTrue(f.triggerPriceEdit.isEnabled() && f.stopLimitPriceEdit.isEnabled());
        f.conditionSelectButton.performClick();
        pick(1);
        assertTrue(f.triggerPriceEdit.isEnabled());
        assertFalse(f.stopLimitPriceEdit.isEnabled());
        f.triggerPriceEdit.setText("59.5");
        f.confirmButton.performClick();
        assertEquals("SL", f.orderModel.condition_code);

        f.confirmButton.performClick();
        assertEquals(a.getString(R.string.order_confirm_place_title), shadowOf(lastAlert()).getTitle().toString());
        ok(lastAlert());
        waitFor(() -> server.orders.size() == 3);
        Map<String, String> placed = server.orders.get(2);
        assertEquals("00005 B 800 60.000 SL 59.5 FAK", String.join(" ", placed.get("product_code"), placed.get("bs_flag"),
                placed.get("qty"), placed.get("price"), placed.get("condition_code"), placed.get("trigger_price"), placed.get("order_validity")));

        AfterLoginMainActivity main = Robolectric.buildActivity(AfterLoginMainActivity.class).setup().get();
        OrderHistoryFragment history = OrderHistoryFragmentTest.tab(main, 2);
        waitFor(() -> history.adapter.getCount() == 2);
        assertEquals(placed.get("order_no"), ((order_response_order) history.adapter.getItem(1)).order_no);
    }
}
