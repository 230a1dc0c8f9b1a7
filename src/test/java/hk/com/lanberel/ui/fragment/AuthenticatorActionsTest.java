package hk.com.lanberel.ui.fragment;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import config.AppConfig;
import t9.TextPresetHolder;
import t9.ToggleHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** MultiActionDialogListener 0x14-0x16 (0x13 and the exit action run in AuthenticatorTest). */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorActionsTest {

    @Test
    public void presetLabelAmountAndText() {
        Context c = RuntimeEnvironment.getApplication();
        ToggleHolder.Fields f = new ToggleHolder.Fields();
        f.label = new TextView(c);
        f.amountView = new TextView(c);
        f.sideToggle = new CheckBox(c);
        f.amountToggle = new CheckBox(c);
        ToggleHolder holder = new ToggleHolder(f);
        AppConfig.labelOptions = new String[] {"Buy", "Sell", "Both"};
        AppConfig.amountOptions = new String[] {"1", "2", "3", "4", "5", "6", "7", "8000"};

        AppConfig.sideToggleChecked = false;
        new MultiActionDialogListener(holder, 0x14).onClick(null, 2);
        assertEquals("Both", f.label.getText().toString());
        assertTrue(((CheckBox) f.sideToggle).isChecked());
        new MultiActionDialogListener(holder, 0x14).onClick(null, 5);
        assertEquals("Both", f.label.getText().toString());

        AppConfig.amountToggleChecked = true;
        new MultiActionDialogListener(holder, 0x15).onClick(null, 7);
        assertEquals("8000", f.amountView.getText().toString());
        assertFalse(((CheckBox) f.amountToggle).isChecked());

        TextView v = new TextView(c);
        TextPresetHolder preset = new TextPresetHolder(v, new String[] {"first", "second"});
        new MultiActionDialogListener(preset, 0x16).onClick(null, 1);
        assertEquals("second", v.getText().toString());
        new MultiActionDialogListener(preset, 0x16).onClick(null, 4);
        assertEquals("first", v.getText().toString());
    }
}
