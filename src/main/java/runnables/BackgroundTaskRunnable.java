package runnables;

import android.content.Intent;

import core.BroadcastHelper;

/**
 * Runnables by mode. 6: asks the market detail screen to reload its price (and redraw its chart)
 * once more. 13 and 14: the authenticator's background tasks, which have nothing to run here.
 */
public final class BackgroundTaskRunnable implements Runnable {
    public final int mode;

    public BackgroundTaskRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 6:
                BroadcastHelper.getGlobalContext().sendBroadcast(new Intent("CNReloadPrice"));
                break;
        }
    }
}
