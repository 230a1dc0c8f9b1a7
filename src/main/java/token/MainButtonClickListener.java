package token;

import android.view.View;
import android.widget.ImageView;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;
import hk.com.lanberel.htec.trade1.R;

/**
 * Header buttons of the authenticator: 0 back, 1 edit (toggles the pin list's edit mode and its
 * icon), 2 help (shows the help dialog again).
 */
public final class MainButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final LanberelFragmentMainActivity activity;

    public MainButtonClickListener(LanberelFragmentMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                PinListController.editMode = !PinListController.editMode;
                int icon = PinListController.editMode ? android.R.drawable.ic_menu_save : R.drawable.edit;
                ((ImageView) view).setImageResource(icon);
                view.setTag(icon);
                break;
            case 2:
                // onCreate shows the help dialog when the intent says ShowTuto=Y.
                activity.getIntent().putExtra("ShowTuto", "Y");
                activity.recreate();
                break;
        }
    }
}
