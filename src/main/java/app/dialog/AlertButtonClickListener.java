package app.dialog;

import android.view.View;

/**
 * Buttons of AlertViewDialog: 0 center, 1 right, 2 left. Each closes the dialog.
 */
public final class AlertButtonClickListener implements View.OnClickListener {
    public final int button;
    public final AlertViewDialog dialog;

    public AlertButtonClickListener(AlertViewDialog dialog, int button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
