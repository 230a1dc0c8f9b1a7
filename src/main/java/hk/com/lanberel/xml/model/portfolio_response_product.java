/*
 * One position row: exchange, product code and name, quantities, prices and currency, each a
 * string.
 */
package hk.com.lanberel.xml.model;

public class portfolio_response_product {
    public String exchange_code;
    public String product_code;
    public String product_name;
    public String qty;
    public String avail_sell_qty;
    public String avg_price;
    public String price;
    public String mv;
    public String ccy;
}
