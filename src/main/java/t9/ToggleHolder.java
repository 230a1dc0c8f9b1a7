package t9;

import android.view.View;
import android.widget.TextView;

/** Target of the preset label (0x14) and preset amount (0x15) dialogs. */
public final class ToggleHolder {
    public final Fields fragment;

    public ToggleHolder(Fields fragment) {
        this.fragment = fragment;
    }

    public static final class Fields {
        public TextView label;
        public View sideToggle;
        public TextView amountView;
        public View amountToggle;
    }
}
