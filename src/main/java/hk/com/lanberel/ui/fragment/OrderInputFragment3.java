package hk.com.lanberel.ui.fragment;

import android.widget.EditText;

import base.AppFragment;
import hk.com.lanberel.xml.model.OrderInputOrderModel;

/**
 * Model-driven order form: the ±1 steppers change the model, refreshTotal shows it again.
 */
public class OrderInputFragment3 extends AppFragment {
    public OrderInputOrderModel model = new OrderInputOrderModel();
    public EditText priceEdit;
    public EditText quantityEdit;

    public void refreshTotal() {
        this.priceEdit.setText(this.model.price);
        this.quantityEdit.setText(this.model.qty);
    }
}
