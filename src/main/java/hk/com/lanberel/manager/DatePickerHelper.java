package hk.com.lanberel.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.TypedValue;

import java.util.Calendar;

import hk.com.lanberel.htec.trade1.R;

/**
 * Theme colours, a plain OK alert and the expiry-date picker.
 */
public final class DatePickerHelper {

    /**
     * Colour of a theme attribute of the context's theme.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static void showAlert(Activity activity, int stringRes) {
        new AlertDialog.Builder(activity)
                .setMessage(stringRes)
                .setPositiveButton(R.string.alert_ok_title, null)
                .show();
    }

    /**
     * Date picker opened on today + minDayOffset, limited to today + minDayOffset .. today +
     * maxDayOffset.
     */
    public static void show(Activity activity, DatePickerDialog.OnDateSetListener listener, int minDayOffset, int maxDayOffset) {
        Calendar min = Calendar.getInstance();
        min.add(Calendar.DAY_OF_MONTH, minDayOffset);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.DAY_OF_MONTH, maxDayOffset);
        DatePickerDialog dialog = new DatePickerDialog(activity, listener,
                min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        dialog.show();
    }

    /**
     * Days from today to the given day of this week (Calendar.MONDAY = 2 ... FRIDAY = 6), negative
     * when that day has passed.
     */
    public static int getDayOffset(int dayOfWeek) {
        return dayOfWeek - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }
}
