/*
 * Inflates the before-login tab bar and gives each tab button a BeforeLoginTabClickListener that
 * carries its index, 0 or 1.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.com.lanberel.htec.trade1.R;

/**
 * Tab buttons of the before-login screen: the first opens page 1, the second page 2.
 */
public class BeforeLoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_before_login_tabs, container, false);
        // Both tab buttons must exist in the layout, because findViewById is not null-checked
        // here.
        rootView.findViewById(R.id.beforeLoginTab1Button).setOnClickListener(new BeforeLoginTabClickListener(this, 0));
        rootView.findViewById(R.id.beforeLoginTab2Button).setOnClickListener(new BeforeLoginTabClickListener(this, 1));
        return rootView;
    }
}
