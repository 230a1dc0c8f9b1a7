package o9;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;
import hk.com.lanberel.htec.trade1.R;

/**
 * Runs after a delay. 9: after the registration view's alert, opens the registration page so the
 * token can be registered again.
 */
public final class DelayedTask implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 9:
                LanberelFragmentMainActivity.bottomNavigation.findViewById(R.id.action_qrscanner).performClick();
                break;
        }
    }
}
