/*
 * Makes every child of the menu bar layout a tab button, and keeps a visibility flag that can be
 * set before or after the view exists.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;

/**
 * Tab menu of the after-login screen: each button selects the tab index in its tag. A full-screen
 * page hides it.
 */
public class MenuBarFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_menu_bar, container, false);
        ViewGroup buttons = (ViewGroup) rootView;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each child's tag must be a String that holds an integer, because onClick parses it
            // into the tab index it passes to AfterLoginMainActivity.selectTab.
            buttons.getChildAt(i).setOnClickListener(this);
        }
        // Applies a visibility that was set before the view was built.
        setVisible(visible);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        ((AfterLoginMainActivity) getActivity()).selectTab(Integer.parseInt((String) view.getTag()));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (rootView != null) {
            // GONE also gives up the bar's space in the layout.
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
