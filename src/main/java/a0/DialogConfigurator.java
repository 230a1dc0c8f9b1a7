package a0;

import android.app.Dialog;

/**
 * Applies its mode to the target when constructed. 3: the dialog cannot be cancelled.
 */
public final class DialogConfigurator {
    public final int mode;
    public final Object target;

    public DialogConfigurator(Object target, int mode) {
        this.target = target;
        this.mode = mode;
        switch (mode) {
            case 3:
                ((Dialog) target).setCancelable(false);
                break;
        }
    }
}
