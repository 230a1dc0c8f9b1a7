package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.ok;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNTradeGreyMarketActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GreyMarketWebFragmentTest extends SessionTestBase {

    @Test
    public void pageOrderFillsFormAndPlacedOrderResetsIt() throws Exception {
        loginDirect("demo", "pass1234", "246810");
        CNTradeGreyMarketActivity a = Robolectric.buildActivity(CNTradeGreyMarketActivity.class).setup().get();
        GreyMarketWebFragment web = (GreyMarketWebFragment) a.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
        assertEquals(ExtendedApplication.instance.getGreyMarketUrl(), shadowOf(web.webView).getLastLoadedUrl());
        GreyMarketOrderInputFragment form = web.orderInputFragment;
        assertFalse(form.buyButton.isEnabled());

        // The page pushes an order through the bridge: "B" allows buying only, "A" selling only.
        GreyMarketJsInterface bridge = (GreyMarketJsInterface) shadowOf(web.webView).getJavascriptInterface("MobileJsInterface");
        for (String flag : new String[] {"B", "A"}) {
            bridge.updateOrderInfo("{'productCode':'00005','name':'HSBC','lotSize':400,'price':'61.25','bsFlag':'" + flag + "'}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(flag.equals("B"), form.buyButton.isEnabled());
            assertEquals(flag.equals("A"), form.sellButton.isEnabled());
        }
        assertEquals("11", form.orderModel.enabled_order_action);
        assertEquals("00005", form.productSelectText.getText().toString());

        // Pickers store codes: order type AO takes no price, back to L.
        form.orderTypeSelectButton.performClick();
        pick(2);
        assertEquals("AO", form.orderModel.order_type);
        assertFalse(form.priceEditText.isEnabled());
        form.orderTypeSelectButton.performClick();
        pick(0);
        assertEquals("L", form.orderModel.order_type);
        assertEquals("61.25", form.priceEditText.getText().toString());
        form.conditionPanelButton.performClick();
        form.conditionSelectButton.performClick();
        pick(3);
        assertEquals("OCO", form.orderModel.condition_code);
        form.okConditionButton.performClick();
        assertTrue(form.stopLimitPriceEditText.isEnabled());
        form.orderValiditySelectButton.performClick();
        pick(2);
        assertEquals("GTD", form.orderModel.order_validity);
        assertTrue(form.orderExpiryDateSelectButton.isEnabled());
        form.orderExpiryDateSelectButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 31);
        ok(picker);
        assertEquals("2026-12-31", form.orderModel.order_expiry_date);

        // Steps: one lot of 400 and one HK tick of 0.05.
        form.plusQtyButton.performClick();
        form.plusQtyButton.performClick();
        form.minusQtyButton.performClick();
        assertEquals("400", form.qtyEditText.getText().toString());
        form.plusPriceButton.performClick();
        assertEquals("61.300", form.priceEditText.getText().toString());

        // Sell is confirmed and placed; the "order_no=" answer resets the form.
        form.sellButton.performClick();
        ok(OrderInputFragmentTest.lastAlert());
        waitFor(() -> server.orders.size() == 4);
        Map<String, String> placed = server.orders.get(3);
        assertEquals("S 400 61.300 2026-12-31", String.join(" ", placed.get("bs_flag"), placed.get("qty"), placed.get("price"), placed.get("order_expiry_date")));
        waitFor(() -> form.orderModel.qty.isEmpty());
        assertEquals("", form.qtyEditText.getText().toString());
        assertEquals("", form.orderModel.condition_code);
    }
}
