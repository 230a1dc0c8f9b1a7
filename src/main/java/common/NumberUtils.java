package common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number parsing for feed fields, and volume and turnover text.
 */
public final class NumberUtils {

    /**
     * The number in the text, commas ignored; 0 for null, empty or other text.
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    public static int parseInt(String value) {
        return (int) parseDouble(value);
    }

    /**
     * Rounded to cents.
     */
    public static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * A share count grouped in thousands: 1234567 gives "1,234,567".
     */
    public static String formatVolume(double value) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * A money total in thousands (K), millions (M) or billions (B) with up to two decimals:
     * 12500000 gives "12.5M", 950 gives "950".
     */
    public static String formatTurnover(double value) {
        String units = " KMB";
        int level = 0;
        while (Math.abs(value) >= 1000.0 && level < 3) {
            value = value / 1000.0;
            level++;
        }
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value) + units.substring(level, level + 1).trim();
    }
}
