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
 * Receiver that selects, on the tab strip it holds, the tab whose page id the broadcast names.
 */
public class TabSelectionHolder extends BroadcastReceiver {
    public static final String KEY_pageId = "pageId";
    public View tabLayout;

    public TabSelectionHolder(View tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ViewPageList pages = (ViewPageList) ((SlidingTabLayout) tabLayout).viewPager.getAdapter();
        int kind = tabLayout instanceof SlidingTabLayout2 ? 4 : 3;
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, intent.getStringExtra(KEY_pageId), pages, kind));
    }
}
