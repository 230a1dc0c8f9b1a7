package hk.com.lanberel.ui.activity;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;

/**
 * Reset-password form: login id and email.
 */
public class ResetPasswordActivity extends ExtendedActivity {

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_reset_password;
    }
}
