/*
 * One cash row: currency, balance and rate, each a string.
 */
package hk.com.lanberel.xml.model;

public class portfolio_response_cash {
    public String ccy;
    public String balance;
    public String rate;
}
