package hk.com.lanberel.manager;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a built dialog when run on the activity's UI thread. Mode 3: the lot-size error.
 */
public final class ShowDialogRunnable implements Runnable {

    public final int mode;
    public final Activity activity;
    public final AlertDialog.Builder builder;

    public ShowDialogRunnable(Activity activity, AlertDialog.Builder builder, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 3:
                builder.show();
                return;
        }
    }
}
