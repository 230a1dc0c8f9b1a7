/*
 * One exchange's entry: its code, inline-condition flag and accepted order types.
 */
package hk.com.lanberel.xml.model;

import java.util.ArrayList;

public class exchange_master_response_exchange {
    public String exchange_code;
    public String inline_condition;
    public ArrayList<exchange_master_response_exchange_order_type> order_type = new ArrayList<exchange_master_response_exchange_order_type>();
}
