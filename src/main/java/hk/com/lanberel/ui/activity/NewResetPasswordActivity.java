package hk.com.lanberel.ui.activity;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;

/**
 * Reset-password form with login id, email, ID number and mobile, plus the validation code and ID
 * type sent with them.
 */
public class NewResetPasswordActivity extends ExtendedActivity {
    public String validationCode;
    public String idType;

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_new_reset_password;
    }
}
