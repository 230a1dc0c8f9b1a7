/*
 * Click handler for four stepper buttons on an OrderInputFragment3: mode 0 adds 1 to the model
 * quantity and mode 1 subtracts 1 from it, while mode 2 adds 1 to the model price and any other
 * mode subtracts 1 from it. Each step also copies the other value from its edit field into the
 * model and then calls refreshTotal, so the total uses both current values.
 */
package hk.com.lanberel.ui.fragment;

import android.view.View;

public final class OrderQuantityPriceStepper implements View.OnClickListener {

    public final int mode;
    public final OrderInputFragment3 fragment;

    public OrderQuantityPriceStepper(OrderInputFragment3 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        String temp;

        switch (this.mode) {
            case 0:
                // The quantity is read from the model, not the field. An empty value counts as 0
                // and commas are removed, so "1,200" steps to 1201, stored as "1201.0" by
                // Double.toString.
                temp = fragment.model.qty;
                if (temp.isEmpty()) {
                    temp = "0";
                }
                temp = temp.replace(",", "");
                Double d1 = Double.parseDouble(temp) + 1;

                fragment.model.qty = d1.toString();
                fragment.model.price = fragment.priceEdit.getText().toString();
                fragment.refreshTotal();
                break;

            case 1:
                temp = fragment.model.qty;
                if (temp.isEmpty()) {
                    temp = "0";
                }
                temp = temp.replace(",", "");
                Double d2 = Double.parseDouble(temp) - 1;
                // Stepping down from 0, or from 0.5, would go negative, so the quantity is set to
                // the string "0" instead.
                if(d2 < 0) {
                    fragment.model.qty = "0";
                } else {
                    fragment.model.qty = d2.toString();
                }
                fragment.model.price = fragment.priceEdit.getText().toString();
                fragment.refreshTotal();
                break;
            case 2:
                temp = fragment.model.price;
                if (temp != null && temp.isEmpty()) {
                    temp = "0";
                }
                temp = temp.replace(",", "");
                // Price goes through Double too, so "12.5" becomes "13.5".
                double newPrice = Double.parseDouble(temp) + 1;
                fragment.model.price = String.valueOf(newPrice);
                // The quantity field's text is stored as it is, commas included.
                fragment.model.qty = fragment.quantityEdit.getText().toString();
                fragment.refreshTotal();
                break;

            default:
                temp = fragment.model.price;
                if (temp != null && temp.isEmpty()) {
                    temp = "0";
                }
                temp = temp.replace(",", "");
                // Like quantity, price never goes below zero.
                newPrice = Math.max(0, Double.parseDouble(temp) - 1);
                fragment.model.price = String.valueOf(newPrice);
                fragment.model.qty = fragment.quantityEdit.getText().toString();
                fragment.refreshTotal();
                break;
        }
    }
}
