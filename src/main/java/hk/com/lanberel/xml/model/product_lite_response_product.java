/*
 * One lookup hit: exchange, product code, name, lot size, currency.
 */
package hk.com.lanberel.xml.model;

public class product_lite_response_product {
    public String exchange_code;
    public String product_code;
    public String name;
    public String lot_size;
    public String ccy;
}
