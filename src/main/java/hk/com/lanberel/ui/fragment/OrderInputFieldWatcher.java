/*
 * Reformats four editable fields of a GreyMarketOrderInputFragment order form after each change.
 * fieldType picks the field in every callback: 0 is price, 1 quantity, 2 trigger price, and any
 * other value stop-limit price. Price and quantity get the same formatting as
 * GreyMarketAmountWatcher, while trigger and stop-limit text only has ASCII letters removed and is
 * trimmed. Each rewrite calls setText on the edited field, which re-enters afterTextChanged, and
 * the updating flag turns that nested call into a no-op. All before-change and on-change hooks are
 * empty, so only afterTextChanged alters text.
 */
package hk.com.lanberel.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import utility.AmountFormatter;

public final class OrderInputFieldWatcher implements TextWatcher {

    /**
     * Fragment holding the four fields. Each branch writes to the host's field for its type,
     * whichever view the watcher is attached to.
     */
    public final GreyMarketOrderInputFragment host;

    // guards against re-entry while the watcher rewrites the text
    public boolean updating;

    /**
     * Fixed for each instance, so every field needs its own watcher.
     */
    public final int fieldType;

    public OrderInputFieldWatcher(GreyMarketOrderInputFragment secondaryOrderInputFragment, int i) {
        this.fieldType = i;
        this.host = secondaryOrderInputFragment;
        this.updating = false;
    }

    private final void onTriggerPriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void beforeTriggerPriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void onStopPriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void beforeStopPriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void beforePriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void onPriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void beforeQuantityTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void onQuantityTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.fieldType) {
            case 0:
                if (!this.updating) {
                    this.updating = true;
                    GreyMarketOrderInputFragment secondaryOrderInputFragment = this.host;
                    // Reads priceEditText rather than s, strips letters and trims, then formats
                    // with formatPrice(9, …). For example, "12a3" is reduced to "123" before
                    // formatting.
                    secondaryOrderInputFragment.priceEditText.setText(AmountFormatter.formatPrice(9, secondaryOrderInputFragment.priceEditText.getText().toString().replaceAll("[a-zA-Z]", "").trim()));
                    // The cursor goes to the end because setText replaces the text and resets the
                    // selection.
                    secondaryOrderInputFragment.priceEditText.setSelection(secondaryOrderInputFragment.priceEditText.getText().length());
                    // Cleared after the rewrite so that the next user edit is processed.
                    this.updating = false;
                    return;
                }
                return;
            case 1:
                if (!this.updating) {
                    this.updating = true;
                    GreyMarketOrderInputFragment secondaryOrderInputFragment2 = this.host;
                    // Quantity text comes from s and goes through formatAmountInput, with no
                    // letter stripping here.
                    secondaryOrderInputFragment2.qtyEditText.setText(AmountFormatter.formatAmountInput(s.toString()));
                    secondaryOrderInputFragment2.qtyEditText.setSelection(secondaryOrderInputFragment2.qtyEditText.getText().length());
                    this.updating = false;
                    return;
                }
                return;
            case 2:
                if (!this.updating) {
                    this.updating = true;
                    GreyMarketOrderInputFragment secondaryOrderInputFragment3 = this.host;
                    // The trigger price is only cleaned, not formatted: " 1.5x " loses the x and
                    // is trimmed to "1.5".
                    secondaryOrderInputFragment3.triggerPriceEditText.setText(s.toString().replaceAll("[a-zA-Z]", "").trim());
                    secondaryOrderInputFragment3.triggerPriceEditText.setSelection(secondaryOrderInputFragment3.triggerPriceEditText.getText().length());
                    this.updating = false;
                    return;
                }
                return;
            default:
                if (!this.updating) {
                    this.updating = true;
                    GreyMarketOrderInputFragment secondaryOrderInputFragment4 = this.host;
                    // The stop-limit price gets the same letter removal and trim as the trigger
                    // price and is written into stopLimitPriceEditText.
                    secondaryOrderInputFragment4.stopLimitPriceEditText.setText(s.toString().replaceAll("[a-zA-Z]", "").trim());
                    secondaryOrderInputFragment4.stopLimitPriceEditText.setSelection(secondaryOrderInputFragment4.stopLimitPriceEditText.getText().length());
                    this.updating = false;
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.fieldType) {
            case 0:
                beforePriceTextChanged(start, count, after, s);
                return;
            case 1:
                beforeQuantityTextChanged(start, count, after, s);
                return;
            case 2:
                beforeTriggerPriceTextChanged(start, count, after, s);
                return;
            default:
                beforeStopPriceTextChanged(start, count, after, s);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.fieldType) {
            case 0:
                onPriceTextChanged(start, before, count, s);
                return;
            case 1:
                onQuantityTextChanged(start, before, count, s);
                return;
            case 2:
                onTriggerPriceTextChanged(start, before, count, s);
                return;
            default:
                onStopPriceTextChanged(start, before, count, s);
                return;
        }
    }
}
