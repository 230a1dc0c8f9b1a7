package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.CNTradeGreyMarketActivity;
import na.FieldHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FieldWatchersTest extends SessionTestBase {

    static void assertField(EditText field, String text) {
        assertEquals(text, field.getText().toString());
        assertEquals(text.length(), field.getSelectionStart());
    }

    @Test
    public void watchersCleanAndFormatAndTheStepperSteps() {
        CNTradeGreyMarketActivity a = Robolectric.buildActivity(CNTradeGreyMarketActivity.class).setup().get();
        GreyMarketWebFragment web = (GreyMarketWebFragment) a.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
        GreyMarketOrderInputFragment form = web.orderInputFragment;

        form.qtyEditText.setText("12345");
        assertField(form.qtyEditText, "12,345");
        form.priceEditText.addTextChangedListener(new GreyMarketAmountWatcher(form, 0));
        form.priceEditText.setText("1x2.5");
        assertField(form.priceEditText, "12.5");
        form.triggerPriceEditText.addTextChangedListener(new OrderInputFieldWatcher(form, 2));
        form.triggerPriceEditText.setText(" 6a1.5 ");
        assertField(form.triggerPriceEditText, "61.5");
        form.stopLimitPriceEditText.addTextChangedListener(new OrderInputFieldWatcher(form, 3));
        form.stopLimitPriceEditText.setText("b60 ");
        assertField(form.stopLimitPriceEditText, "60");

        FieldHolder holder = new FieldHolder();
        holder.editText = new EditText(a);
        holder.item = new FieldHolder.Item();
        holder.editText.addTextChangedListener(new FieldTextWatcher(holder, 1));
        holder.editText.setText("abc");
        assertEquals("abc", holder.item.value);

        // The ±1 stepper: quantity up and down (not below 0), price up, then the form shows them.
        OrderInputFragment3 stepped = new OrderInputFragment3();
        stepped.priceEdit = new EditText(a);
        stepped.quantityEdit = new EditText(a);
        stepped.priceEdit.setText("5");
        new OrderQuantityPriceStepper(stepped, 0).onClick(null);
        assertEquals("1.0", stepped.quantityEdit.getText().toString());
        new OrderQuantityPriceStepper(stepped, 1).onClick(null);
        new OrderQuantityPriceStepper(stepped, 1).onClick(null);
        assertEquals("0", stepped.quantityEdit.getText().toString());
        new OrderQuantityPriceStepper(stepped, 2).onClick(null);
        assertEquals("6", stepped.priceEdit.getText().toString());
    }
}
