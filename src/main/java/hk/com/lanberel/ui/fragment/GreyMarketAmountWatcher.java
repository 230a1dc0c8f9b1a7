/*
 * Reformats what the user types into the price or quantity field of a
 * GreyMarketOrderInputFragment. Each instance serves one field, chosen by fieldType: in
 * afterTextChanged, 0 means price and any other value means quantity. Rewriting the text calls
 * setText on the same field, which runs this watcher again before that call returns, and the
 * updating flag makes the nested run do nothing. The before-change and on-change hooks are empty.
 */
package hk.com.lanberel.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import utility.AmountFormatter;

public final class GreyMarketAmountWatcher implements TextWatcher {

    /**
     * Owner of the fields that get rewritten. The price path reads the host's priceEditText, not
     * the Editable passed in.
     */
    public final GreyMarketOrderInputFragment host;

    // guards against re-entry while the watcher rewrites the text
    public boolean updating;

    public final int fieldType;

    public GreyMarketAmountWatcher(GreyMarketOrderInputFragment greyMarketOrderInputFragment, int i) {
        this.fieldType = i;
        this.host = greyMarketOrderInputFragment;
        this.updating = false;
    }

    private final void onPriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void beforePriceTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void onQuantityTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    private final void beforeQuantityTextChanged(int start, int lengthBefore, int lengthAfter, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.fieldType) {
            case 0:
                if (!this.updating) {
                    this.updating = true;
                    // Letters are stripped and the rest is trimmed before formatPrice(9, …), and
                    // the result replaces the whole field.
                    this.host.priceEditText.setText(AmountFormatter.formatPrice(9, this.host.priceEditText.getText().toString().replaceAll("[a-zA-Z]", "").trim()));
                    // setText resets the cursor, so it is put back at the end to let typing keep
                    // appending.
                    this.host.priceEditText.setSelection(this.host.priceEditText.getText().length());
                    this.updating = false;
                    return;
                }
                return;
            default:
                if (!this.updating) {
                    this.updating = true;
                    // The quantity path formats the Editable's own text with formatAmountInput and
                    // does no letter stripping.
                    this.host.qtyEditText.setText(AmountFormatter.formatAmountInput(s.toString()));
                    this.host.qtyEditText.setSelection(this.host.qtyEditText.getText().length());
                    this.updating = false;
                    return;
                }
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.fieldType) {
            default:
                beforePriceTextChanged(start, count, after, s);
                return;
            case 1:
                beforeQuantityTextChanged(start, count, after, s);
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.fieldType) {
            default:
                onPriceTextChanged(start, before, count, s);
                return;
            case 1:
                onQuantityTextChanged(start, before, count, s);
                return;
        }
    }
}
