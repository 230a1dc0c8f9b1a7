package util;

import android.content.Context;

/**
 * Keys qualified by the app's package name.
 */
public final class StringConcat {

    /**
     * Appends the context's package name and the suffix to the builder, e.g. "<package>.HEADER_VISIBLE".
     */
    public static String concat(Context context, StringBuilder builder, String suffix) {
        return builder.append(context.getPackageName()).append(suffix).toString();
    }
}
