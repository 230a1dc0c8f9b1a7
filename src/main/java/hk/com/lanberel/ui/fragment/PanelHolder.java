package hk.com.lanberel.ui.fragment;

import android.view.View;

/**
 * A panel of two selectors; a picked index is kept as the selector's tag.
 */
public class PanelHolder {
    public final PanelHolder host = this;
    public View firstSpinner;
    public View secondSpinner;

    public void refresh() {
    }
}
