package t9;

import android.widget.TextView;

/** Target of the two-preset text dialog (0x16). */
public final class TextPresetHolder {
    public final TextView view;
    public final String[] values;

    public TextPresetHolder(TextView view, String[] values) {
        this.view = view;
        this.values = values;
    }
}
