package tabs;

import android.app.Fragment;

/**
 * One page of a tab bar: the title resource shown on its tab, the fragment shown in the pager and
 * the page id that tab selection matches against.
 */
public class TabItem {
    public final int titleRes;
    public final Fragment fragment;
    public final int viewPageID;

    public TabItem(int titleRes, Fragment fragment, int viewPageID) {
        this.titleRes = titleRes;
        this.fragment = fragment;
        this.viewPageID = viewPageID;
    }

    public int getViewPageID() {
        return viewPageID;
    }
}
