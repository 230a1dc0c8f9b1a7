/*
 * Reads an order from the starting intent and shows the screen title with that order's
 * OrderConfirmDialog description on the next line.
 */
package hk.com.lanberel.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import dialog.OrderConfirmDialog;

/**
 * Amend screen: shows the order passed under KEY_orderModel.
 */
public class SecOrderTradesActivity extends ExtendedActivity {
    /**
     * Intent extra key that callers must use when starting this screen.
     */
    public static final String KEY_orderModel = "orderModel";
    public OrderInputOrderModel orderModel;

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast straight to OrderInputOrderModel, so a caller that stores any other
        // Serializable under this key makes the cast fail.
        orderModel = (OrderInputOrderModel) getIntent().getSerializableExtra(KEY_orderModel);
        ((TextView) findViewById(R.id.pageTitleTextView)).setText(getString(R.string.secordertrades_title) + "\n"
                + OrderConfirmDialog.describe(this, orderModel));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_plain_screen;
    }
}
