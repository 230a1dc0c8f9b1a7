package hk.com.lanberel.manager;

import android.content.DialogInterface;

/**
 * OK button of a plain alert. Modes: 3 no order types, 4 order input warning, 8 invalid second
 * password input.
 */
public final class AlertOkListener implements DialogInterface.OnClickListener {

    public final int mode;

    public AlertOkListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 3:
            case 4:
            case 8:
                dialog.dismiss();
                return;
        }
    }
}
