/*
 * A horizontal scroll view wrapping one LinearLayout strip of TextView tabs, built from the pager
 * adapter's page titles. setViewPager must be called first: it registers this view for page and
 * adapter changes and builds the strip, and each later adapter change rebuilds it. A tab tap only
 * calls setCurrentItem. The pager's page-selected event is what recolours the tabs and scrolls the
 * chosen tab into view.
 */
package hk.com.lanberel.ui.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Scrollable strip with one text tab per pager page. Tapping a tab shows its page, and the tab of
 * the shown page is highlighted. selectedViewPageId is the page id last chosen by tab selection.
 */
public class SlidingTabLayout extends HorizontalScrollView
        implements View.OnClickListener, ViewPager.OnPageChangeListener, ViewPager.OnAdapterChangeListener {
    public final LinearLayout tabStrip;
    public ViewPager viewPager;
    public int selectedViewPageId = -1;
    public boolean highlightEnabled = true;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the view's width when the tabs are narrower, which
        // lets weighted tabs share the whole width.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnAdapterChangeListener(this);
        populateTabStrip();
    }

    /**
     * Subclasses can override this. Here each tab is as wide as its text.
     */
    public LinearLayout.LayoutParams createTabLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void populateTabStrip() {
        // Old tabs are removed first so that a rebuild does not keep tabs from a previous adapter.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager with no adapter gives an empty strip.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(this);
            tabStrip.addView(tab, createTabLayoutParams());
        }
        // The current page is highlighted right away, since no page-selected event fires for it
        // during the build.
        highlightTab(viewPager.getCurrentItem());
    }

    public void highlightTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // The selected state follows the position even when highlightEnabled is false. Only
            // the colours are switched off, so every tab then stays grey. A position outside the
            // strip, such as -1, highlights no tab.
            boolean on = highlightEnabled && i == position;
            tab.setSelected(i == position);
            tab.setTextColor(on ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(on ? Color.rgb(0, 70, 140) : Color.rgb(230, 230, 230));
        }
    }

    @Override
    public void onClick(View tab) {
        // A tab's index in the strip is its page index, because tabs are added in adapter order.
        viewPager.setCurrentItem(tabStrip.indexOfChild(tab));
    }

    @Override
    public void onPageSelected(int position) {
        highlightTab(position);
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls until the selected tab's left edge meets the view's left edge.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        // The new adapter may have a different page count or different titles, so the strip is
        // built again.
        populateTabStrip();
    }
}
