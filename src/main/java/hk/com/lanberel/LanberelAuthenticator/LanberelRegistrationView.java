package hk.com.lanberel.LanberelAuthenticator;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import hk.com.lanberel.ui.fragment.MultiActionDialogListener;

import config.AppConfig;

/**
 * The registration page (QR code or registration web page). Its context is the one the
 * authenticator screens share (AppConfig.setContext, as MultiActionDialogListener 0x13 does).
 */
public class LanberelRegistrationView extends FrameLayout {

    public LanberelRegistrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppConfig.setContext(context);
    }

    /**
     * Shows the message with one OK button (MultiActionDialogListener 0x13). The dialog is built
     * on this view's own context, which is an activity.
     */
    public void showAlert(Context context, boolean cancelable, String message, int mode) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(this, 0x13))
                .show();
    }
}
