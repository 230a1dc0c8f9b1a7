package utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Quantity and amount text for the order forms.
 */
public final class AmountFormatter {

    /**
     * Digits of the text grouped by groupSize, keeping any decimals: format(3, "1250.5") gives
     * "1,250.5". Text that is not a number comes back unchanged.
     */
    public static String format(int groupSize, String value) {
        try {
            DecimalFormat format = new DecimalFormat("#,##0.########", DecimalFormatSymbols.getInstance(Locale.US));
            format.setGroupingSize(groupSize);
            return format.format(new BigDecimal(value.replace(",", "").trim()));
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * A money amount with two decimals, e.g. 2500.0 gives "2,500.00".
     */
    public static String format(double amount) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /**
     * Price input as typed: digits and the first '.', at most maxLength characters.
     */
    public static String formatPrice(int maxLength, String value) {
        StringBuilder out = new StringBuilder();
        boolean dot = false;
        for (char c : value.toCharArray()) {
            if (out.length() == maxLength) break;
            if (Character.isDigit(c)) {
                out.append(c);
            } else if (c == '.' && !dot) {
                dot = true;
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Quantity input as typed: its digits grouped in thousands, e.g. "12345" gives "12,345".
     */
    public static String formatAmountInput(String value) {
        String digits = value.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? "" : format(3, digits);
    }

    /**
     * The nominal price as plain text without trailing zeros: "10.500" gives "10.5"; null gives
     * "".
     */
    public static String normalizeNominal(String value) {
        if (value == null || value.trim().isEmpty()) return "";
        return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
    }
}
