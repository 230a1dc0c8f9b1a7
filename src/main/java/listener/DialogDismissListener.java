/*
 * Click handler that dismisses its dialog only when built with mode 1; with any other mode a click
 * does nothing.
 */
package listener;

import android.app.Dialog;
import android.view.View;

/** Mode 1: closes the dialog. */
public final class DialogDismissListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1:
                dialog.dismiss();
                break;
        }
    }
}
