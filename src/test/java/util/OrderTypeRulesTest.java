package util;

import org.junit.Test;

import static org.junit.Assert.*;

public class OrderTypeRulesTest {

    @Test
    public void hongKongSpreadTableStepsByBandAndBoundary() {
        // A band top steps down by its own tick and up by the next band's tick.
        assertEquals(0.01, OrderTypeRules.getSpreadBelow("210", 10.0), 1e-12);
        assertEquals(0.02, OrderTypeRules.getSpreadAbove("210", 10.0), 1e-12);
        assertEquals(0.001, OrderTypeRules.getSpreadBelow("210", 0.25), 1e-12);
        assertEquals(0.005, OrderTypeRules.getSpreadAbove("210", 0.25), 1e-12);
        assertEquals(0.02, OrderTypeRules.getSpreadBelow("210", 10.5), 1e-12);
        assertEquals(0.05, OrderTypeRules.getSpreadAbove("210", 20.0), 1e-12);
        assertEquals(0.5, OrderTypeRules.getSpreadBelow("210", 1000.0), 1e-12);
        assertEquals(1, OrderTypeRules.getSpreadAbove("210", 1000.0), 1e-12);
        assertEquals(5, OrderTypeRules.getSpreadAbove("210", 9000.0), 1e-12);
        // A price reached by repeated steps still finds its band.
        assertEquals(0.01, OrderTypeRules.getSpreadBelow("210", 10.02 - 0.02), 1e-12);
    }

    @Test
    public void fixedRulesMissingRulesAndExchangeTables() {
        assertEquals(0.01, OrderTypeRules.getSpreadAbove("0.01", 50.0), 1e-12);
        assertEquals(0.0, OrderTypeRules.getSpreadBelow("", 50.0), 1e-12);
        assertEquals(0.0, OrderTypeRules.getSpreadAbove(null, 50.0), 1e-12);
        assertEquals(0.05, OrderTypeRules.tickDown("HKEX", 100.0), 1e-12);
        assertEquals(0.1, OrderTypeRules.tickUp("HKEX", 100.0), 1e-12);
        assertEquals(0.01, OrderTypeRules.tickUp("SHA", 100.0), 1e-12);
        assertFalse(OrderTypeRules.isPriceEnabled("AO"));
        assertTrue(OrderTypeRules.isPriceEnabled("L"));
    }
}
