package s9;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;

/**
 * One condition code ("" is NOW, then SL, UT, DT, OCO) and its label in the current language.
 * The default list is built once and cached; a language change clears the cache.
 */
public class ConditionCodeFormatter {
    public static ConditionCodeFormatter[] cache;

    public final String code;
    public final String label;

    public ConditionCodeFormatter(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public static ConditionCodeFormatter[] getDefault() {
        if (cache == null) {
            cache = new ConditionCodeFormatter[] {
                    new ConditionCodeFormatter("", ExtendedApplication.appContext.getString(R.string.orderhistory_type_now)),
                    new ConditionCodeFormatter("SL", ExtendedApplication.appContext.getString(R.string.orderhistory_type_sl)),
                    new ConditionCodeFormatter("UT", ExtendedApplication.appContext.getString(R.string.orderhistory_type_ut)),
                    new ConditionCodeFormatter("DT", ExtendedApplication.appContext.getString(R.string.orderhistory_type_dt)),
                    new ConditionCodeFormatter("OCO", ExtendedApplication.appContext.getString(R.string.orderhistory_type_oco))};
        }
        return cache;
    }

    public static String labelOf(String code) {
        for (ConditionCodeFormatter item : getDefault()) {
            if (item.code.equals(code == null ? "" : code)) {
                return item.label;
            }
        }
        return code;
    }
}
