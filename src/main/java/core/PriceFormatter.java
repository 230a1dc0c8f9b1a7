package core;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Price text: order-book rows and the nominal price.
 */
public final class PriceFormatter {

    /**
     * A depth price with three decimals: 10.5 gives "10.500".
     */
    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.3f", price);
    }

    /**
     * A shown nominal price, grouped in thousands with three decimals: 1234.5 gives "1,234.500".
     */
    public static String formatNominal(double price) {
        return new DecimalFormat("#,##0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(price);
    }
}
