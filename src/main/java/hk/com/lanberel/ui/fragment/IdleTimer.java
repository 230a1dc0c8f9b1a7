package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.os.CountDownTimer;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;

import config.AppConfig;

/**
 * Countdown of the authenticator. Mode 6 is the idle lock: when it runs out, the idle time-out is
 * marked and the app restarts.
 */
public final class IdleTimer extends CountDownTimer {
    public final int mode;
    public final Activity target;

    public IdleTimer(Activity target, long durationMillis, int mode) {
        super(durationMillis, 1000L);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 6:
                AppConfig.idleTimedOut = true;
                ((LanberelFragmentMainActivity) target).restartApp();
                break;
        }
    }
}
