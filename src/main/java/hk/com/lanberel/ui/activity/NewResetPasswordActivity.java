package hk.com.lanberel.ui.activity;

import android.view.View;
import android.widget.EditText;

import hk.com.lanberel.htec.trade1.R;

/**
 * Reset-password form with login id, email, ID number and mobile, plus the validation code sent
 * with them.
 */
public class NewResetPasswordActivity extends ResetPasswordActivity {
    public String validationCode;

    public NewResetPasswordActivity() {
        resetAction = 0x0E;
    }

    /** The typed validation code is what the reset sends. */
    @Override
    public final void onClick(View view) {
        validationCode = ((EditText) findViewById(R.id.validationCodeEditText)).getText().toString();
        super.onClick(view);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_new_reset_password;
    }
}
