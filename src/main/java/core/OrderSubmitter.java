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

    /** Orders positions by one field: mode 0 exchange code, 1 product code. */
    public static final class ProductComparator implements Comparator<portfolio_response_product> {
        public final int mode;

        public ProductComparator(int mode) {
            this.mode = mode;
        }

        @Override
        public final int compare(portfolio_response_product a, portfolio_response_product b) {
            switch (this.mode) {
                case 0:
                    return a.exchange_code.compareTo(b.exchange_code);
                default:
                    return a.product_code.compareTo(b.product_code);
            }
        }
    }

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
        ((ArrayList<portfolio_response_product>) products).sort(new ProductComparator(0).thenComparing(new ProductComparator(1)));
    }
}
