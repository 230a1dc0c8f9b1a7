/*
 * Adapts TabItems for a pager. instantiateItem and destroyItem queue adds, attaches and detaches
 * on one lazily begun transaction, which finishUpdate commits. setPrimaryItem moves menu
 * visibility and the visible hint to the current page's fragment.
 */
package tabs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over the fragments of a list of TabItems. A page's fragment is added to the given
 * FragmentManager in the pager's container the first time it is shown, and detached and attached
 * again as the pager moves, so each page keeps its one fragment instance. Only the current page's
 * fragment has its user-visible hint on.
 */
public class ViewPageList extends PagerAdapter {
    public final FragmentManager fragmentManager;
    public final ArrayList<TabItem> pages;
    public final Context context;
    /**
     * Open during one pager update and null between updates.
     */
    public FragmentTransaction transaction;
    public Fragment primaryItem;

    public ViewPageList(FragmentManager fragmentManager, ArrayList<TabItem> pages, Context context) {
        this.fragmentManager = fragmentManager;
        this.pages = pages;
        this.context = context;
    }

    public TabItem getViewPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(pages.get(position).titleRes);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = pages.get(position).fragment;
        // A fragment already in this manager was detached earlier and is attached again. Any other
        // fragment is added with a tag such as "page:<container id>:2" for position 2.
        if (fragment.getFragmentManager() == fragmentManager) {
            transaction.attach(fragment);
        } else {
            transaction.add(container.getId(), fragment, "page:" + container.getId() + ":" + position);
        }
        // New or reattached off-screen pages start hidden, so only primaryItem appears visible.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment and its state in the manager and destroys only its view, so
        // instantiateItem can attach it again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls for the same fragment change nothing.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committed synchronously so page views exist before the pager matches them in
            // isViewFromObject. Allowing state loss avoids the exception a commit after state
            // saving would throw.
            transaction.commitNowAllowingStateLoss();
            // Cleared so the next update begins a new transaction.
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
