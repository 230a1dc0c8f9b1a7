package core;

import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.portfolio_response_product;
import hk.com.lanberel.xml.model.product_lite_response_product;
import hk.lanberel.ketradepro.marketinfo.models.Quote;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Order helpers of the order screens: the product picked for the order form, the lot size of an
 * order going to confirmation and the order of portfolio rows.
 */
public final class OrderSubmitter {
    public static product_lite_response_product product;

    public static boolean validate(Quote quote) {
        return quote != null && quote.getStock() != null;
    }

    public static void setProduct(product_lite_response_product selected) {
        product = selected;
    }

    /**
     * A lot size still unknown on the order going to confirmation is taken from the picked product
     * of the same code.
     */
    public static void submit(OrderInputOrderModel model) {
        if (model.lot_size <= 0 && product != null && product.product_code.equals(model.product_code) && product.lot_size != null) {
            model.lot_size = Integer.parseInt(product.lot_size);
        }
    }

    /** Positions by exchange, then by product code. */
    public static void sortProducts(ArrayList products) {
        ((ArrayList<portfolio_response_product>) products).sort(Comparator.comparing((portfolio_response_product p) -> p.exchange_code)
                .thenComparing(p -> p.product_code));
    }
}
