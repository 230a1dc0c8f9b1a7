/*
 * Inflates the bar layout named by layoutId, gives each button an ActionBarClickListener with its
 * mode, and shows or hides each button. The visible and rightDrawerVisible fields hold the bar's
 * state, and updateViews copies that state onto the views. The setters store the value and then
 * call updateViews. Values set before the view exists are applied when onCreateView ends with
 * updateViews.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import o9.ClientSelectDialog;

/**
 * Top bar. The starting intent's boolean extras choose the back, close and menu buttons; the
 * buttons act through ActionBarClickListener (0 back, 1 close, 2 left drawer, 3 right drawer or
 * client select, 6 managed-client list).
 */
public class ActionBarFragment extends Fragment {

    public static final String EXTRA_SHOW_BACK_BUTTON = "hk.com.lanberel.SHOW_BACK_BUTTON";
    public static final String EXTRA_SHOW_CLOSE_BUTTON = "hk.com.lanberel.SHOW_CLOSE_BUTTON";
    public static final String EXTRA_SHOW_MENU_BUTTON = "hk.com.lanberel.SHOW_MENU_BUTTON";

    /**
     * Subclasses replace this before onCreateView runs, as CNActionBarFragment does in its
     * constructor.
     */
    public int layoutId = R.layout.view_action_bar;
    public ClientSelectDialog clientSelectDialog;
    public View rootView;
    public boolean visible = true;
    /**
     * The right-drawer button starts hidden until setRightDrawerVisible(true).
     */
    public boolean rightDrawerVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        // Reads the host activity's intent, not fragment arguments: back and close stay hidden
        // unless asked for, and the menu button shows unless its extra is false.
        Intent intent = getActivity().getIntent();
        bindButton(R.id.backButton, 0, intent.getBooleanExtra(EXTRA_SHOW_BACK_BUTTON, false));
        bindButton(R.id.closeButton, 1, intent.getBooleanExtra(EXTRA_SHOW_CLOSE_BUTTON, false));
        bindButton(R.id.menuButton, 2, intent.getBooleanExtra(EXTRA_SHOW_MENU_BUTTON, true));
        // Gives the initial state only; later changes go through updateViews.
        bindButton(R.id.rightDrawerButton, 3, rightDrawerVisible);
        // The client button is shown whenever the layout has one.
        bindButton(R.id.clientButton, 6, true);
        TextView title = (TextView) rootView.findViewById(R.id.headerTitleTextView);
        // The null check lets a layout without a header title still work.
        if (title != null) {
            title.setText(getActivity().getTitle());
        }
        updateViews();
        return rootView;
    }

    /**
     * A button missing from the layout is skipped, so each layout can omit any of these buttons.
     */
    public void bindButton(int id, int mode, boolean shown) {
        View button = rootView.findViewById(id);
        if (button != null) {
            button.setOnClickListener(new ActionBarClickListener(this, mode));
            button.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void updateViews() {
        // Before onCreateView there are no views, so the setters only store state until then.
        if (rootView == null) {
            return;
        }
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        View rightDrawerButton = rootView.findViewById(R.id.rightDrawerButton);
        if (rightDrawerButton != null) {
            rightDrawerButton.setVisibility(rightDrawerVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        updateViews();
    }

    public void setRightDrawerVisible(boolean visible) {
        this.rightDrawerVisible = visible;
        updateViews();
    }
}
