/*
 * Logs in through the SMS second factor and starts the grey-market trade activity over the
 * logged-in screen. It feeds the web page's order buttons straight into the JavaScript bridge and
 * checks how the native order form reacts: per-side enabling of Buy and Sell, the condition
 * picker, quantity grouping, and lot and tick steps. A confirmed sell then reaches the server, and
 * its answer clears the form. The server and the waiting helpers come from SessionTestBase; ok and
 * pick come from OrderInputFragmentTest.
 */
package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.ui.activity.CNTradeGreyMarketActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class GreyMarketWebFragmentTest extends SessionTestBase {

    @Test
    public void pageOrderFillsFormAndPlacedOrderResetsIt() throws Exception {
        AfterLoginMainActivity main = afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");
        // No line of the app starts this screen: the host starts it over the logged-in one.
        screens.get(main).pause().stop();
        CNTradeGreyMarketActivity a = Robolectric.buildActivity(CNTradeGreyMarketActivity.class,
                new Intent(main, CNTradeGreyMarketActivity.class)).setup().get();
        // The web fragment is found by its container id, and the order form is the one it owns.
        GreyMarketWebFragment web = (GreyMarketWebFragment) a.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
        GreyMarketOrderInputFragment form = web.orderInputFragment;
        assertFalse(form.buyButton.isEnabled());

        // The page's first product's Buy and Sell buttons hand their orders to the bridge: "B" allows buying only, "A" selling only.
        String page = new String(new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The lazy group captures each object literal passed to updateOrderInfo in page order; the
        // same matcher is reused, so the second find yields the next button.
        Matcher button = Pattern.compile("updateOrderInfo\\(JSON.stringify\\((\\{.*?\\})\\)\\)").matcher(page);
        GreyMarketJsInterface bridge = (GreyMarketJsInterface) shadowOf(web.webView).getJavascriptInterface("MobileJsInterface");
        // The first matched button is expected to carry "B" and the second "A".
        for (String flag : new String[] {"B", "A"}) {
            assertTrue(button.find());
            bridge.updateOrderInfo(button.group(1));
            // Lets work the bridge posts to the main looper reach the form before the buttons are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(flag.equals("B"), form.buyButton.isEnabled());
            assertEquals(flag.equals("A"), form.sellButton.isEnabled());
        }
        // After both calls the product code is set, while the price stays empty and order type and
        // validity stay locked.
        assertEquals("00005", form.productSelectText.getText().toString());
        assertEquals("", form.priceEditText.getText().toString());
        assertFalse(form.orderTypeSelectButton.isEnabled());
        assertFalse(form.orderValiditySelectButton.isEnabled());

        // The condition picker leaves out NOW, which has no code: the fourth row is OCO.
        form.conditionPanelButton.performClick();
        form.conditionSelectButton.performClick();
        // Index 3 is the fourth row; because NOW is left out, that row is OCO.
        pick(3);
        assertEquals("OCO", form.orderModel.condition_code);
        form.okConditionButton.performClick();
        assertTrue(form.stopLimitPriceEditText.isEnabled());

        // Typed quantity shows grouped; steps are one lot of 400 and one HK tick of 0.05.
        form.qtyEditText.setText("1200");
        assertEquals("1,200", form.qtyEditText.getText().toString());
        // A cursor at 5, the length of "1,200", means the cursor stays at the end after grouping
        // inserts the comma.
        assertEquals(5, form.qtyEditText.getSelectionStart());
        form.priceEditText.setText("61.25");
        // 1200 minus one lot of 400 gives 800, which shows without a separator.
        form.minusQtyButton.performClick();
        assertEquals("800", form.qtyEditText.getText().toString());
        // 61.25 plus one tick of 0.05 gives 61.30, shown with three decimals.
        form.plusPriceButton.performClick();
        assertEquals("61.300", form.priceEditText.getText().toString());

        // Sell is confirmed and placed; the "order_no=" answer resets the form.
        int before = server.orders.size();
        form.sellButton.performClick();
        // The sell first raises a confirmation alert; its positive button places the order.
        ok(OrderInputFragmentTest.lastAlert());
        waitFor(() -> server.orders.size() > before);
        Map<String, String> placed = server.orders.get(before);
        assertEquals("00005 S 800 61.300", String.join(" ", placed.get("product_code"), placed.get("bs_flag"), placed.get("qty"), placed.get("price")));
        // Waits for the reset to clear the model's quantity, then checks that the field and the
        // condition code are cleared with it.
        settle(() -> form.orderModel.qty.isEmpty());
        assertEquals("", form.qtyEditText.getText().toString());
        assertEquals("", form.orderModel.condition_code);
    }
}
