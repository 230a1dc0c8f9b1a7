package hk.com.lanberel.ui.fragment;

import android.content.DialogInterface;

import hk.com.lanberel.xml.model.OrderInputOrderModel;

/**
 * A pick in one of the grey-market form's lists stores the picked code: mode 0 the validity,
 * 1 the order type, 2 the condition code.
 */
public final class ItemPickerListener implements DialogInterface.OnClickListener {
    public final GreyMarketOrderInputFragment fragment;
    public final String[] codes;
    public final int mode;

    public ItemPickerListener(GreyMarketOrderInputFragment fragment, String[] codes, int mode) {
        this.fragment = fragment;
        this.codes = codes;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderInputOrderModel model = this.fragment.getOrderInputModel();
        switch (this.mode) {
            case 0:
                model.order_validity = this.codes[which];
                break;
            case 1:
                model.order_type = this.codes[which];
                break;
            default:
                model.condition_code = this.codes[which];
                break;
        }
        this.fragment.refreshViews();
    }
}
