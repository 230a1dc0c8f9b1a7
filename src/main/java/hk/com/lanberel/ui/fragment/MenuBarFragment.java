package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.com.lanberel.htec.trade1.R;

/**
 * Menu bar of a screen; a full-screen page hides it.
 */
public class MenuBarFragment extends Fragment {

    public View rootView;
    public boolean visible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_menu_bar, container, false);
        setVisible(visible);
        return rootView;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
