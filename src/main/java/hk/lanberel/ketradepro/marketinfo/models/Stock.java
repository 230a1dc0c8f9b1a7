/*
 * Holds a product code and an exchange code, both starting as empty strings, not null; the setters
 * store values unchanged.
 */
package hk.lanberel.ketradepro.marketinfo.models;

/**
 * Security id: product code and exchange.
 */
public class Stock {
    public String code = "";
    public String exchangeCode = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }
}
