package hk.com.lanberel.ui.fragment;

import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.add;
import static hk.com.lanberel.ui.fragment.OrderInputFragmentTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import condition.ConditionSettings;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.SecWebViewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeConditionFragmentTest {

    @Test
    public void conditionGoesToTheOrderForm() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInputFragment form = add(a, new OrderInputFragment(), "SHA", false);

        // SHA holds no inline condition panel: the form asks for the condition screen.
        form.conditionButton.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent show = sent.get(sent.size() - 1);
        assertEquals("CNshowConditionalOrder", show.getAction());
        assertEquals("SHA", show.getStringExtra("market"));

        TradeConditionFragment screen = add(a, new TradeConditionFragment(), "SHA", true);
        assertEquals("SHA", screen.market);
        assertFalse(screen.triggerPriceEditText.isEnabled());
        assertFalse(screen.stopLimitPriceEditText.isEnabled());

        screen.conditionSelectButton.performClick();
        pick(4);
        assertEquals(a.getString(R.string.orderhistory_type_oco), screen.conditionSelectButton.getText().toString());
        assertTrue(screen.stopLimitPriceEditText.isEnabled());
        screen.triggerPriceEditText.setText("8.2");
        screen.stopLimitPriceEditText.setText("7.9");

        screen.helpImageButton.performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(SecWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(ExtendedApplication.conditionHelpUrl, help.getStringExtra(SecWebViewActivity.EXTRA_URL));

        screen.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("OCO", ConditionSettings.getInstance().getOrder_condition());
        assertEquals("OCO", form.orderModel.condition_code);
        assertEquals("8.2", form.orderModel.trigger_price);
        assertEquals("7.9", form.orderModel.stop_price);
        assertTrue(form.conditionButton.isSelected());
        assertFalse(screen.isAdded());

        TradeConditionFragment again = add(a, new TradeConditionFragment(), "SHA", true);
        again.cancelButton.performClick();
        a.getFragmentManager().executePendingTransactions();
        assertFalse(again.isAdded());
    }
}
