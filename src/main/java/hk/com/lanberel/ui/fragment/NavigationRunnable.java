/*
 * Runnable that performs one of two navigation actions on the activity of the fragment's
 * hostFragment, chosen by the variant fixed at construction.
 */
package hk.com.lanberel.ui.fragment;

import android.content.Intent;

import o9.TabSelectionHolder;

public final class NavigationRunnable implements Runnable
{

    public final int variant;
    public final BackNavigationFragment fragment;

    public NavigationRunnable(BackNavigationFragment fragment, int variant)
    {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        switch (variant)
        {
            case 0:
                fragment.hostFragment.getActivity().onBackPressed();
                break;

            // Any variant other than 0 broadcasts a goToPageIndex action whose tab index extra is
            // the string "3", not an int, so receivers must read it as a string.
            default:
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("goToPageIndex");
                broadcastIntent.putExtra(TabSelectionHolder.KEY_tabIndex, "3");
                fragment.hostFragment.getActivity().sendBroadcast(broadcastIntent);
                break;
        }
    }
}
