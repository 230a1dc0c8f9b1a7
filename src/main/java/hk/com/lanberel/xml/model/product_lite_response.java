/*
 * Wraps the product rows a lookup returns, the list starting empty rather than null.
 */
package hk.com.lanberel.xml.model;

import java.util.ArrayList;

/**
 * Products matching a product lookup.
 */
public class product_lite_response extends XMLApiResponseMessage {
    public ArrayList<product_lite_response_product> product = new ArrayList<product_lite_response_product>();
}
