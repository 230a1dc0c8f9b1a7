package hk.com.lanberel.ui.fragment;

/**
 * One choice of a filter list: what is shown and what is stored.
 */
public class OptionItem {
    public final String label;
    public final String value;

    public OptionItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
