package hk.com.lanberel.manager;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * View helpers: screen metrics and the soft keyboard.
 */
public final class UiUtils {

    public static DisplayMetrics getGloableMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Drops the focus from the field, so its cursor goes away.
     */
    public static void clearInputFocus(EditText editText) {
        editText.clearFocus();
    }
}
