/*
 * Shows the selected string in the title text view of the plain page layout.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * Shows the option picked from options; refreshDisplay shows the current pick.
 */
public class OptionPickerFragment extends Fragment {
    public String[] options;
    public String selected;
    public TextView selectedView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        selectedView = (TextView) rootView.findViewById(R.id.pageTitleTextView);
        refreshDisplay();
        return rootView;
    }

    /**
     * Does nothing until onCreateView has set selectedView. onCreateView calls it so that a pick
     * stored earlier is shown, and a null selected shows as empty text.
     */
    public void refreshDisplay() {
        if (selectedView != null) {
            selectedView.setText(selected);
        }
    }
}
