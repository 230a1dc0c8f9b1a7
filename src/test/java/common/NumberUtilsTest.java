package common;

import org.junit.Test;

import utility.AmountFormatter;

import static org.junit.Assert.*;

public class NumberUtilsTest {

    @Test
    public void turnoverUnitsAndFeedNumbers() {
        assertEquals("950", NumberUtils.formatTurnover(950));
        assertEquals("12.5M", NumberUtils.formatTurnover(12500000));
        assertEquals("1.23K", NumberUtils.formatTurnover(1234));
        assertEquals("2,500B", NumberUtils.formatTurnover(2.5e12));
        assertEquals(1234.5, NumberUtils.parseDouble("1,234.5"), 1e-12);
        assertEquals(0.0, NumberUtils.parseDouble(null), 1e-12);
        assertEquals("1,250", AmountFormatter.format(3, "1250"));
        assertEquals("12,345", AmountFormatter.formatAmountInput("12a345"));
        assertEquals("12.34", AmountFormatter.formatPrice(5, "1x2.3.45"));
        assertEquals("10.5", AmountFormatter.normalizeNominal("10.500"));
    }
}
