/*
 * Broadcast receiver that reads the tab strip's page list and the wanted page id from the intent,
 * then hands both to a DispatchRunnable on the main thread. The kind passed to the runnable
 * depends on which tab strip class it holds.
 */
package o9;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import hk.com.lanberel.ui.fragment.DispatchRunnable;
import hk.com.lanberel.ui.tabbar.SlidingTabLayout;
import hk.com.lanberel.ui.tabbar.SlidingTabLayout2;
import tabs.ViewPageList;

/**
 * Receiver of "goToPageIndex": selects, on the tab strip it holds, the tab whose page id is the
 * broadcast's "tabIndex" string.
 */
public class TabSelectionHolder extends BroadcastReceiver {
    public static final String KEY_tabIndex = "tabIndex";
    public View tabLayout;

    public TabSelectionHolder(View tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ViewPageList pages = (ViewPageList) ((SlidingTabLayout) tabLayout).viewPager.getAdapter();
        // SlidingTabLayout2 gives kind 4 and any other tab strip kind 3.
        int kind = tabLayout instanceof SlidingTabLayout2 ? 4 : 3;
        // Posting to the main looper runs the selection on the UI thread after onReceive returns.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, intent.getStringExtra(KEY_tabIndex), pages, kind));
    }
}
