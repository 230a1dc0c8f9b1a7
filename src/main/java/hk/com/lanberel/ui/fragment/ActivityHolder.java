package hk.com.lanberel.ui.fragment;

import android.app.Fragment;

/**
 * Holds the fragment whose activity a dialog answers to.
 */
public class ActivityHolder {
    public Fragment fragment;

    public ActivityHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
