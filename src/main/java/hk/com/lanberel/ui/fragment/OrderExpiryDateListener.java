/*
 * Writes the date picked in a DatePickerDialog into the fragment's order model as a dash-separated
 * string, then refreshes the fragment's views.
 */
package hk.com.lanberel.ui.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class OrderExpiryDateListener implements DatePickerDialog.OnDateSetListener {
   public final GreyMarketOrderInputFragment fragment;

   public OrderExpiryDateListener(GreyMarketOrderInputFragment fragment) {
       this.fragment = fragment;
   }

   @Override
   public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
       // DatePicker months start at 0, so month 0 becomes "01".
       fragment.getOrderInputModel().order_expiry_date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
       fragment.refreshViews();
   }
}
