package hk.com.lanberel.ui.fragment;

import android.os.CountDownTimer;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * Countdown of the OTP resend button (mode 1): each second shows the seconds left beside the
 * button; at the end the button works again.
 */
public final class ResendCountdownTimer extends CountDownTimer {
    public final int mode;
    public final SecondPasswordLoginDialog dialog;

    public ResendCountdownTimer(SecondPasswordLoginDialog dialog, long millis, int mode) {
        super(millis, 1000L);
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (dialog.resendButton == null) {
            return;
        }
        // The label belongs to the channel whose button is counting down.
        int timerId = dialog.resendButton.getId() == R.id.SMSresendBtn ? R.id.SMSresendTimer : R.id.EMAILresendTimer;
        dialog.timerView = (TextView) dialog.rootView.findViewById(timerId);
        if (dialog.timerView != null) {
            dialog.timerView.setText(String.valueOf(millisUntilFinished / 1000L));
        }
    }

    @Override
    public final void onFinish() {
        if (dialog.timerView != null) {
            dialog.timerView.setText("");
        }
        if (dialog.resendButton != null) {
            dialog.resendButton.setEnabled(true);
            dialog.resendButton.setTextColor(dialog.rootView.getResources().getColor(R.color.uilogindialogview_resend_button_text));
        }
    }
}
