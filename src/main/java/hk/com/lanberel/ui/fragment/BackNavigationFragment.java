/*
 * Inflates a page whose back button, when tapped, posts a NavigationRunnable with mode 0 to the
 * tapped view.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.com.lanberel.htec.trade1.R;

/**
 * Page with a back button; its NavigationRunnable acts on the activity of hostFragment.
 */
public class BackNavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * Defaults to this fragment itself.
     */
    public Fragment hostFragment = this;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_back_navigation, container, false);
        rootView.findViewById(R.id.backNavigationButton).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Posting runs the navigation on the UI thread after the current click has finished, not
        // inside it.
        view.post(new NavigationRunnable(this, 0));
    }
}
