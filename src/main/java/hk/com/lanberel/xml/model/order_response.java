package hk.com.lanberel.xml.model;

import java.util.ArrayList;

/**
 * Order list; type is "os_order_response", "client_order_response" or
 * "client_order_other_response".
 */
public class order_response extends XMLApiResponseMessage {
    public String type;
    public ArrayList<order_response_order> order = new ArrayList<order_response_order>();
}
