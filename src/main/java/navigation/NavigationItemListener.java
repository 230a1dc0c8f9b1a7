/*
 * Bottom navigation handler for the authenticator screen: in mode 26 the selected item's id picks
 * the page to show.
 */
package navigation;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;
import hk.com.lanberel.htec.trade1.R;

/** Mode 26: the authenticator's bottom navigation shows the pin list, settings or registration page. */
public final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final int mode;
    public final LanberelFragmentMainActivity activity;

    public NavigationItemListener(LanberelFragmentMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Any other mode returns false, so the selected item is not shown as selected.
        switch (mode) {
            case 26:
                if (item.getItemId() == R.id.action_pinlist) {
                    // The pin list is shown by a static call, while settings and registration go
                    // through the activity instance.
                    LanberelFragmentMainActivity.showPinListView();
                } else if (item.getItemId() == R.id.action_setting) {
                    activity.showSettingView();
                } else if (item.getItemId() == R.id.action_qrscanner) {
                    activity.showRegistrationView();
                }
                // True is returned for every item id, including ones matching no branch, so that
                // item is shown as selected.
                return true;
        }
        return false;
    }
}
