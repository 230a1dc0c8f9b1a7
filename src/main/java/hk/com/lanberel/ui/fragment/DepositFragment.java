/*
 * Shows the deposit title page, hidden when enabled is false at the time the view is created.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

import base.AppFragment;

/**
 * Deposit screen in the mode its host sets; shown only while enabled.
 */
public class DepositFragment extends AppFragment {
    public int mode;
    public boolean enabled;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(R.string.deposit_title);
        // enabled is read only here, so changing it later has no effect until the view is created
        // again.
        rootView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
