package helper;

import android.content.IntentFilter;

/**
 * Intent filters and message text.
 */
public final class MessageFormatter {

    public static IntentFilter createIntentFilter(String action) {
        return new IntentFilter(action);
    }

    public static StringBuilder concatBuilder(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    /**
     * The builder's text followed by value and suffix, e.g. "Lot size error (" + "500" + ")".
     */
    public static String format(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
