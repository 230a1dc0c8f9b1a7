/*
 * Pairs an exchange code with a product code; toString joins them with a colon, so exchange "X"
 * and product "1" give "X:1".
 */
package ia;

/**
 * One product to subscribe to.
 */
public final class SubscriptionKey {
    public String exchangeCode;
    public String productCode;

    public SubscriptionKey(String exchangeCode, String productCode) {
        this.exchangeCode = exchangeCode;
        this.productCode = productCode;
    }

    @Override
    public final String toString() {
        return exchangeCode + ":" + productCode;
    }
}
