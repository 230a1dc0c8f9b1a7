package hk.com.lanberel.xml.model;

import java.util.ArrayList;

/**
 * Positions and cash of one client account; avail_pp_e is the buying power.
 */
public class portfolio_response extends XMLApiResponseMessage {
    public String client_acc_code;
    public String avail_pp_e;
    public ArrayList<portfolio_response_product> product_pos = new ArrayList<portfolio_response_product>();
    public ArrayList<portfolio_response_cash> cash_pos = new ArrayList<portfolio_response_cash>();
}
