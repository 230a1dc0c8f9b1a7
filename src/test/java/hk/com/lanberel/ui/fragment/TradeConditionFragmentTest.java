/*
 * Follows a conditional sell order on the SHA product 600000 from the Buy/Sell page. The condition
 * screen opens over the order form with the product's bid and ask, enables its price fields once a
 * condition is chosen, opens its help page, and on confirm writes the condition into the form's
 * order model and closes. Reopening and cancelling leaves the confirmed condition in place, and
 * the order then sent to the server carries it.
 */
package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.lastAlert;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.pick;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.SecWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeConditionFragmentTest extends TradeScreenTestBase {

    @Test
    public void conditionScreenOpensOverTheFormWithTheQuoteAndItsConditionGoesWithTheOrder() throws Exception {
        PortfolioFragment page = tradePage("600000", 1);
        OrderInputFragment form = page.orderInputFragment;
        // The form's price fills in from the quote data asynchronously, so the test waits for it
        // before going on.
        waitFor(() -> text(form.priceEdit).equals("8.12"));

        // SHA holds no inline condition panel: the condition screen opens over the form.
        form.conditionButton.performClick();
        // Runs the main looper so the page's condition fragment is added before its fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        TradeConditionFragment screen = page.conditionFragment;
        waitFor(() -> text(screen.bidPriceText).equals("8.11"));
        assertEquals("8.12", text(screen.askPriceText));
        assertEquals("SHA", screen.market);
        // Both price fields stay disabled until a condition is chosen.
        assertFalse(screen.triggerPriceEditText.isEnabled());
        assertFalse(screen.stopLimitPriceEditText.isEnabled());

        screen.conditionSelectButton.performClick();
        // pick chooses entry 4 of the list the select button opens, which the button then labels
        // with the OCO type text.
        pick(4);
        assertEquals(trade.getString(R.string.orderhistory_type_oco), text(screen.conditionSelectButton));
        assertTrue(screen.stopLimitPriceEditText.isEnabled());
        screen.triggerPriceEditText.setText("8.2");
        screen.stopLimitPriceEditText.setText("7.9");

        screen.helpImageButton.performClick();
        Intent help = shadowOf(trade).getNextStartedActivity();
        assertEquals(SecWebViewActivity.class.getName(), help.getComponent().getClassName());
        // The help screen gets its page address from the test server's base URL.
        assertEquals(server.url() + "help/condition", help.getStringExtra(SecWebViewActivity.EXTRA_URL));

        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Joining the three model fields lets one assertion check the condition code and both
        // prices copied on confirm.
        assertEquals("OCO 8.2 7.9", form.orderModel.condition_code + " " + form.orderModel.trigger_price + " " + form.orderModel.stop_price);
        assertTrue(form.conditionButton.isSelected());
        // Confirming also removes the condition screen from the page.
        assertFalse(screen.isAdded());

        form.conditionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling closes the reopened screen; the order sent below still carries the condition
        // confirmed earlier.
        page.conditionFragment.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.conditionFragment.isAdded());

        // All 1,000 held shares (lot 100) sold with the condition.
        form.sellButton.performClick();
        // Pressing Sell shows the held quantity, 1,000 shares.
        assertEquals("1,000", text(form.quantityDisplay));
        form.positionChoice1Button.performClick();
        form.confirmButton.performClick();
        ok(lastAlert());
        // The server's fourth order is the one sent here, and lastOrder reads the last entry.
        waitFor(() -> server.orders.size() == 4);
        assertEquals("SHA 600000 S 1000 8.12 OCO 8.2 7.9", lastOrder("exchange_code", "product_code", "bs_flag", "qty", "price",
                "condition_code", "trigger_price", "stop_price"));
    }
}
