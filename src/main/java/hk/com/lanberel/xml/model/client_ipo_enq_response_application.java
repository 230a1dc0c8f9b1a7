/*
 * One IPO application row: exchange, product, quantity, amount and status, each a string.
 */
package hk.com.lanberel.xml.model;

public class client_ipo_enq_response_application {
    public String exchange_code;
    public String product_code;
    public String qty;
    public String amount;
    public String status;
}
