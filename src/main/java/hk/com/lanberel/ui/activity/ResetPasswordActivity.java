/*
 * Attaches the submit listener and, on submit, shows a confirmation dialog. OK builds a
 * MultiActionDialogListener over this activity with resetAction, and Cancel closes the dialog with
 * no action.
 */
package hk.com.lanberel.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.ContextHolder;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.fragment.MultiActionDialogListener;

/**
 * Reset-password form: login id and email. Submit asks to confirm; OK sends the reset with the
 * fields as they stand (MultiActionDialogListener resetAction).
 */
public class ResetPasswordActivity extends ExtendedActivity implements View.OnClickListener {

    /**
     * Action code given to MultiActionDialogListener when OK is pressed; changing it changes what
     * that listener is asked to do.
     */
    public int resetAction = 0x0F;

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void setupViews() {
        // Bound in setupViews; the submit button is the only view this screen wires.
        findViewById(R.id.resetPasswordSubmitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A new dialog and listener are built on every tap, and ContextHolder gives the listener
        // this activity.
        new AlertDialog.Builder(this).setMessage(R.string.resetpassword_confirm_text)
                .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(new ContextHolder(this), resetAction))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_reset_password;
    }
}
