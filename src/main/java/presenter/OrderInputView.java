package presenter;

import hk.com.lanberel.xml.model.product_lite_response_product;

/**
 * What the order form offers its presenter: a product was picked, the form is reset, cleared or
 * refreshed.
 */
public interface OrderInputView {
    void onReset();

    void onSelectionCleared();

    void onRefresh();

    void onProductSelected(product_lite_response_product product);
}
