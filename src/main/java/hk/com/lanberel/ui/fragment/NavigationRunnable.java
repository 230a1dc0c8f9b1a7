package hk.com.lanberel.ui.fragment;

import android.content.Intent;

/**
 * Variant 0 performs a back press on the host activity. Any other value broadcasts a tab switch.
 */
public final class NavigationRunnable implements Runnable
{

    public final int variant;
    public final BackNavigationFragment fragment;

    public NavigationRunnable(BackNavigationFragment backNavigationFragment, int i)
    {
        variant = i;
        fragment = backNavigationFragment;
    }

    @Override
    public final void run()
    {
        switch (variant)
        {
            case 0:
                fragment.hostFragment.getActivity().onBackPressed();
                break;

            default:
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("goToPageIndex");
                String tabIndex = "3";
                // The tab index is sent as a String, so receivers must read it with
                // getStringExtra.
                broadcastIntent.putExtra("tabIndex", tabIndex);
                fragment.hostFragment.getActivity().sendBroadcast(broadcastIntent);
                break;
        }
    }
}
