/*
 * Holds the item labels and the picked index. The primary button opens a dialog of the labels and
 * hands the pick to MultiActionDialogListener with mode 7, the secondary button calls select(-1),
 * and select writes a label or the choose prompt onto the primary button. The items start empty,
 * so the dialog lists nothing until items is set.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import hk.com.lanberel.htec.trade1.R;

/**
 * Two buttons with a pressed highlight: the primary one lists the items and shows the one picked,
 * the secondary one clears the pick.
 */
public class ListSelector extends Fragment implements View.OnClickListener {

    public Button primaryButton;
    public Button secondaryButton;
    public String[] items = new String[0];
    /**
     * -1 stands for no pick.
     */
    public int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_list_selector, container, false);
        primaryButton = (Button) rootView.findViewById(R.id.primaryButton);
        secondaryButton = (Button) rootView.findViewById(R.id.secondaryButton);
        primaryButton.setOnTouchListener(new PressHighlightTouchListener(this, 0));
        secondaryButton.setOnTouchListener(new PressHighlightTouchListener(this, 1));
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == primaryButton) {
            new AlertDialog.Builder(getActivity())
                    .setItems(items, new MultiActionDialogListener(this, 7))
                    .show();
        } else {
            select(-1);
        }
    }

    /**
     * Stores which as given, even when it is out of range. Only an index inside items shows that
     * label; anything else, such as -1, or 5 with three items, shows the choose prompt.
     */
    public void select(int which) {
        selectedIndex = which;
        if (which >= 0 && which < items.length) {
            primaryButton.setText(items[which]);
        } else {
            primaryButton.setText(R.string.listselector_choose);
        }
    }
}
