package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;

/**
 * Mode 4: the disclaimer is accepted; the main screen opens with the "pwd" value unchanged and,
 * as on a first install, the help dialog.
 */
public final class AgreeClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final String password;

    public AgreeClickListener(int mode, Activity activity, String password) {
        this.mode = mode;
        this.activity = activity;
        this.password = password;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 4:
                Intent intent = new Intent(activity, LanberelFragmentMainActivity.class);
                intent.putExtra("pwd", password);
                intent.putExtra("ShowTuto", "Y");
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
