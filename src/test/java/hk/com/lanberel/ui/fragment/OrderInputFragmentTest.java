/*
 * Places orders from the trade screen's order form and checks them from prefill to the server and
 * the pending list. It covers buying-power prefill, stepping, validation alerts, validity and
 * condition choices, an HKEX and a US order, and the pending list. The static alert helpers are
 * shared with other tests: each idles the main looper first, so dialogs posted by a click exist
 * before they are read. The server's order count is cumulative, starting from the orders it
 * already holds, which is why the waits expect 4 and then 5.
 */
package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.order_response_order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderInputFragmentTest extends TradeScreenTestBase {

    /**
     * Idling first lets a dialog posted by the previous click be created, so the latest alert is
     * current.
     */
    static AlertDialog lastAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        return shadowOf(lastAlert()).getMessage().toString();
    }

    /**
     * A Dialog is accepted and cast to AlertDialog; DatePickerDialog is an AlertDialog subclass,
     * which is why ok(picker) works.
     */
    static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks list row `which` of the latest alert, then idles so the choice takes effect.
     */
    static void pick(int which) {
        shadowOf(lastAlert()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void orderEntryFromTheTradeScreenReachesTheServerAndThePendingOrders() throws Exception {
        // An SZA product trades on the SH/SZ page: the product, its quote and the stand-in's buying
        // power (299,800 HKD, in CNY at 1.08): 251 lots of 100 at 11.02.
        OrderInputFragment sz = ((PortfolioFragment) tradePage("000001", 1)).orderInputFragment;
        // 299,800 / 1.08 is about 277,593 CNY, which at 11.02 buys about 25,190 shares; rounding
        // down to whole lots of 100 gives 251 lots, shown as 25,100.
        waitFor(() -> text(sz.priceEdit).equals("11.02") && text(sz.quantityDisplay).equals("25,100"));
        assertEquals("000001 PING AN BANK", text(sz.stockCodeEdit));
        assertEquals("25,100", text(sz.quantityDisplay));

        // On the HKEX page a code typed: its product and quote, 12 lots of 400 at 61.25.
        trade.tabConfig.tabLayout.tabStrip.getChildAt(1).performClick();
        PortfolioFragment page = page(1);
        OrderInputFragment f = page.orderInputFragment;
        f.stockCodeEdit.setText("00005");
        f.stockCodeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(f.priceEdit).equals("61.25"));
        // 299,800 / 61.25 is about 4,895 shares; whole lots of 400 give 12 lots, shown as 4,800.
        assertEquals("4,800", text(f.quantityDisplay));
        assertTrue(text(page.footerView).contains(trade.getString(R.string.footer_reloadin_text)));

        f.orderTypeButton.performClick();
        // The third order type disables the price field, and the first enables it again.
        pick(2);
        assertFalse(f.priceEdit.isEnabled());
        f.orderTypeButton.performClick();
        pick(0);
        assertTrue(f.priceEdit.isEnabled());

        // Sell shows the sellable 800 (2 lots); half is one lot, a fourth is 0 lots and warns.
        f.sellButton.performClick();
        assertEquals(trade.getString(R.string.CN_trade_input_sell_available), text(f.titleView));
        assertEquals("800", text(f.quantityDisplay));
        // Half of the sellable 800 is 400, one lot; a fourth is 200, below one lot, so it becomes
        // 0 with the warning.
        f.positionChoice2Button.performClick();
        assertEquals("400", text(f.quantityEdit));
        f.positionChoice4Button.performClick();
        assertEquals(trade.getString(R.string.CN_trade_input_warning_message), message());
        assertEquals("0", text(f.quantityEdit));
        // Switches back to buy before the stepping checks.
        f.buyButton.performClick();

        // A grouped price and a decimal quantity step as well.
        f.priceEdit.setText("1,000");
        // One step down from the grouped "1,000" is 0.5, giving 999.500; 400.5 plus one lot of 400
        // lands on 800.
        f.priceMinusLayout.performClick();
        f.quantityEdit.setText("400.5");
        f.amountPlusLayout.performClick();
        assertEquals("999.500 800", text(f.priceEdit) + " " + text(f.quantityEdit));

        // HK tick table: 0.05 between 20 and 100.
        f.priceEdit.setText("59.950");
        // 59.950 goes up to 60.000 and then 60.050, and one step down returns to 60.000.
        f.pricePlusLayout.performClick();
        f.pricePlusLayout.performClick();
        f.priceMinusLayout.performClick();
        assertEquals("60.000", text(f.priceEdit));

        // 500 is not a whole number of lots: the alert's OK rounds it up to 800.
        f.quantityEdit.setText("500");
        f.confirmButton.performClick();
        // The message ends with the lot size, 400, in parentheses.
        assertTrue(message().endsWith("400)"));
        ok(lastAlert());
        assertEquals("800", text(f.quantityEdit));

        // No quantity, or no price, gives the input warning, not the previous order's values.
        String warning = trade.getString(R.string.CN_trade_input_warning_message);
        f.quantityEdit.setText("");
        f.confirmButton.performClick();
        assertEquals(warning, message());
        f.quantityEdit.setText("800");
        f.priceEdit.setText("");
        // Clearing the shadow's alerts keeps the earlier identical warning from passing this
        // check.
        ShadowAlertDialog.reset();
        f.confirmButton.performClick();
        assertEquals(warning, message());
        f.priceEdit.setText("60.000");

        // Good till date with its picker dismissed has no date: the alert asks for one.
        f.orderValidityButton.performClick();
        pick(3);
        // Cancelling the date picker leaves good-till-date with no date.
        ShadowDialog.getLatestDialog().cancel();
        f.confirmButton.performClick();
        assertEquals(trade.getString(R.string.alert_empty_date_gtd), message());
        f.orderValidityButton.performClick();
        pick(3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 11 is stored as month 12.
        picker.updateDate(2026, 11, 30);
        ok(picker);
        assertEquals("2026-12-30", f.orderModel.order_expiry_date);
        f.orderValidityButton.performClick();
        // The second validity row is FAK.
        pick(1);
        assertEquals("FAK", f.orderModel.order_validity);

        f.conditionButton.performClick();
        f.conditionSelectButton.performClick();
        // The fifth condition enables both trigger and stop-limit prices; the second enables only
        // the trigger.
        pick(4);
        assertTrue(f.triggerPriceEdit.isEnabled() && f.stopLimitPriceEdit.isEnabled());
        f.conditionSelectButton.performClick();
        pick(1);
        assertTrue(f.triggerPriceEdit.isEnabled());
        assertFalse(f.stopLimitPriceEdit.isEnabled());
        f.triggerPriceEdit.setText("59.5");
        // This confirm sets the condition code to SL in the model.
        f.confirmButton.performClick();
        assertEquals("SL", f.orderModel.condition_code);

        // The confirmation shows product, name, quantity and price before sending.
        f.confirmButton.performClick();
        assertTrue(message().contains("00005 HSBC HOLDINGS\n800 @ 60.000"));
        ok(lastAlert());
        waitFor(() -> server.orders.size() == 4);
        assertEquals("HKEX 00005 B 800 60.000 SL 59.5 FAK", lastOrder("exchange_code", "product_code", "bs_flag", "qty", "price",
                "condition_code", "trigger_price", "order_validity"));

        // The US list holds Today and Good till date; a US order keeps the date picked.
        trade.tabConfig.tabLayout.tabStrip.getChildAt(2).performClick();
        OrderInputFragment us = ((PortfolioFragment) page(1)).orderInputFragment;
        us.stockCodeEdit.setText("AAPL");
        us.stockCodeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> text(us.priceEdit).equals("190.50"));
        us.quantityEdit.setText("2");
        us.orderValidityButton.performClick();
        // The US list has two validity items, and index 1 (good till date) opens the date picker.
        assertEquals(2, us.validityItems.length);
        pick(1);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 30);
        ok(picker);
        us.confirmButton.performClick();
        ok(lastAlert());
        waitFor(() -> server.orders.size() == 5);
        assertEquals("US AAPL 2 GTD 2026-12-30", lastOrder("exchange_code", "product_code", "qty", "order_validity", "order_expiry_date"));

        back(main);
        OrderHistoryFragment pending = OrderHistoryFragmentTest.tab(main, R.id.menuTab2Button);
        waitFor(() -> pending.adapter.getCount() == 4);
        // The newest order appears last in the pending list.
        assertEquals(lastOrder("order_no"), ((order_response_order) pending.adapter.getItem(3)).order_no);
    }
}
