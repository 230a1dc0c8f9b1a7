/*
 * One accepted order type of an exchange, held as a string.
 */
package hk.com.lanberel.xml.model;

public class exchange_master_response_exchange_order_type {
    public String ordertype;
}
