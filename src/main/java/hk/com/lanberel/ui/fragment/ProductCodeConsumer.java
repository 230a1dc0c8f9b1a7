package hk.com.lanberel.ui.fragment;

import hk.com.lanberel.xml.model.order_response_order;

import java.util.HashSet;
import java.util.function.Consumer;

/**
 * Mode 0 collects each order's product code into a set; mode 1 adds each code as a choice of an
 * option list.
 */
public final class ProductCodeConsumer implements Consumer<Object> {
    public final Object target;
    public final int mode;

    public ProductCodeConsumer(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void accept(Object item) {
        switch (this.mode) {
            case 0:
                ((HashSet<String>) this.target).add(((order_response_order) item).product_code);
                return;
            default:
                ((OptionList) this.target).add(new OptionItem((String) item, (String) item));
                return;
        }
    }
}
