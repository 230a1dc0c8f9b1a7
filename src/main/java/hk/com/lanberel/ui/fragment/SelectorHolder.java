package hk.com.lanberel.ui.fragment;

/**
 * Holds the order history screen a filter dialog answers to.
 */
public class SelectorHolder {
    public final OrderHistoryFragment fragment;

    public SelectorHolder(OrderHistoryFragment fragment) {
        this.fragment = fragment;
    }
}
