/*
 * Launches the CN trade activity, pauses and resumes it, and checks the watch-list home it builds.
 * The home holds one receiver for the title-change broadcast and an outer tab bar of three groups,
 * each with five watch-list pages. It also has an eight-row left drawer and a shown footer, with
 * the action bar hidden. Everything is read from the activity's own fields and fragments, so both
 * the fragment structure and the string resources it uses are fixed here.
 */
package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.WatchlistPageFragment;
import tabs.TabBarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CNTradeActivityTest {

    @Test
    public void watchListHomeShowsThreeGroupsOfFivePagesTheDrawerAndTheFooter() {
        // setup() already resumes the activity; the extra pause and resume are what the receiver
        // count below depends on, since a receiver added on every resume would otherwise be
        // counted twice.
        CNTradeActivity a = Robolectric.buildActivity(CNTradeActivity.class).setup().pause().resume().get();
        // Runs work posted to the main looper, such as fragment transactions and adapter setup,
        // before anything is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // Paused and shown again, the launcher holds its title receiver once.
        assertEquals(1, shadowOf(a.getApplication()).getReceiversForIntent(new Intent("changeActionBarTitleText")).size());

        TabBarFragment outer = (TabBarFragment) a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
        // The fragment in the container must be the very instance the activity keeps in
        // tabFragment.
        assertSame(a.tabFragment, outer);
        assertEquals(3, outer.tabLayout.tabStrip.getChildCount());
        // Pages three to five reuse the item 3 title resource, so indexes 2, 3 and 4 expect the
        // same id.
        int[] pageTitles = {R.string.CN_watchlist_item1_text, R.string.CN_watchlist_item2_text,
                R.string.CN_watchlist_item3_text, R.string.CN_watchlist_item3_text, R.string.CN_watchlist_item3_text};
        for (int g = 0; g < 3; g++) {
            // Every outer tab shows the same Tabbar item 3 title, not a title of its own group.
            assertEquals(a.getString(R.string.CN_Tabbar_item_3_title_text),
                    ((TextView) outer.tabLayout.tabStrip.getChildAt(g)).getText().toString());
            // Each group is checked through its page items' title resource ids and fragment types,
            // not through rendered views.
            TabBarFragment group = (TabBarFragment) outer.pageItems.get(g).fragment;
            assertEquals(5, group.pageItems.size());
            for (int p = 0; p < 5; p++) {
                assertEquals(pageTitles[p], group.pageItems.get(p).titleRes);
                assertTrue(group.pageItems.get(p).fragment instanceof WatchlistPageFragment);
            }
        }
        // Only the first group, the one shown, is checked as rendered tab views.
        TabBarFragment shownGroup = (TabBarFragment) outer.pageItems.get(0).fragment;
        assertEquals(5, shownGroup.tabLayout.tabStrip.getChildCount());
        assertEquals(a.getString(R.string.CN_watchlist_item2_text),
                ((TextView) shownGroup.tabLayout.tabStrip.getChildAt(1)).getText().toString());

        ListAdapter drawer = ((ListView) a.findViewById(R.id.leftDrawerListView)).getAdapter();
        // Each drawer item is a String[] of title, subtitle and arrow; the rows table holds the
        // expected subtitle and arrow, and an empty arrow marks a row without one.
        assertEquals(8, drawer.getCount());
        // Only row three's subtitle comes from a resource; the others are compared as literal
        // strings.
        String[][] rows = {{"英語", ">"}, {"", ""}, {a.getString(R.string.CN_leftdrawer_item_3_subtitle_1_text), ">"},
                {"紅漲綠跌", ">"}, {"重設啟動", ">"}, {"", ">"}, {"", ""}, {"", ">"}};
        int[] rowTitles = {R.string.CN_leftdrawer_item_1_title_text, R.string.CN_leftdrawer_item_2_title_text,
                R.string.CN_leftdrawer_item_3_title_text, R.string.CN_leftdrawer_item_4_title_text,
                R.string.CN_leftdrawer_item_5_title_text, R.string.CN_leftdrawer_item_6_title_text,
                R.string.CN_leftdrawer_item_7_title_text, R.string.CN_leftdrawer_item_8_title_text};
        for (int i = 0; i < 8; i++) {
            String[] row = (String[]) drawer.getItem(i);
            assertEquals(a.getString(rowTitles[i]), row[0]);
            assertEquals(rows[i][0], row[1]);
            assertEquals(rows[i][1], row[2]);
        }

        assertEquals(a.getString(R.string.disclaimer_providedby_lanberel),
                a.getFooterBarFragment().footerTextView.getText().toString());
        // The footer keeps the application's disclaimer URL alongside the resource text shown.
        assertEquals(ExtendedApplication.getDisclaimerUrl(), a.getFooterBarFragment().disclaimerURL);
        assertEquals(View.VISIBLE, a.getFooterBarFragment().getView().getVisibility());
        assertEquals(View.GONE, a.getActionBarFragment().getView().getVisibility());
    }
}
