package hk.com.lanberel.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the price (mode 0) and quantity (mode 1) fields of the order form; either edit
 * recomputes the order total and the maximum buy quantity.
 */
public final class InputTextWatcher implements TextWatcher {
    public final OrderInputFragment fragment;
    public final int mode;

    public InputTextWatcher(OrderInputFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        OrderInputFragment.updateMaxQuantity(this.fragment,
                OrderInputFragment.removeCommas(this.fragment.priceEdit.getText().toString()),
                OrderInputFragment.removeCommas(this.fragment.quantityEdit.getText().toString()));
    }
}
