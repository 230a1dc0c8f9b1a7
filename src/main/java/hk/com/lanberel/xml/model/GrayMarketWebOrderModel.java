package hk.com.lanberel.xml.model;

/**
 * The order picked on the grey-market page, as the page's JSON names it.
 */
public class GrayMarketWebOrderModel {
    public String productCode;
    public String name;
    public int lotSize;
    public String price;
    public String bsFlag;
}
