/*
 * Runs one of several deferred UI actions, picked by kind, and reads its three untyped fields as
 * different types for each kind. Kind 0 passes a Quote to QuoteViewUpdater, kind 1 runs a Callable
 * and posts the result through a Handler, and kind 2 swaps a ChartFragment into a chart host's
 * container. Kinds 3 and above select a tab by view page ID on a SlidingTabLayout or
 * SlidingTabLayout2. Callers must fill source, primary and secondary with the types their kind
 * expects.
 */
package hk.com.lanberel.ui.fragment;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.os.Handler;

import a0.ResultMessage;
import hk.lanberel.ketradepro.marketinfo.models.Quote;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.tabbar.SlidingTabLayout;
import hk.com.lanberel.ui.tabbar.SlidingTabLayout2;
import o1.ResultTarget;
import o9.ChartHostFragment;
import o9.TabSelectionHolder;
import q1.ResultSource;
import tabs.ViewPageList;

import java.util.concurrent.Callable;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public Object source;
    public Object primary;
   public Object secondary;


    /**
     * Kind 1 with all fields null; source, primary and secondary must be assigned before run.
     */
    public DispatchRunnable() {
        this.kind = 1;
    }

    public DispatchRunnable(Object source, final String payload, String direction, int kind) {
        this.kind = kind;
        this.source = source;
       this.primary = payload;
       this.secondary = direction;

    }

    /**
     * Stores receiver in secondary and pages in source.
     */
    public DispatchRunnable(BroadcastReceiver receiver, String payload, ViewPageList pages, int kind){
        this.kind = kind;
        this.secondary = receiver;
        this.primary = payload;
        this.source = pages;
    }


    @Override
    public void run() {
       switch(kind) {
           case 0: {
               Quote quote = (Quote) source;
               if (quote != null) {
                   QuoteViewUpdater.updateQuote((String) primary, quote, (String) secondary, false);
               }
               break;
           }
           case 1: {
               // Any exception from call() is swallowed and leaves result null, so a message is
               // still built.
               Object result = null;
                   try {
                       result = ((Callable) source).call();
                   } catch (Exception ex) {
                       // Do nothing
                   }
               // Wraps the result with code 20 and primary as target, then posts it to the Handler
               // in secondary so it runs on that Handler's thread.
               ResultMessage resultMessage = new ResultMessage(20, (ResultTarget) (ResultSource) primary, result);
               ((Handler) secondary).post(resultMessage);
               break;
           }
           case 2: {

               ChartHostFragment chartHostFragment = (ChartHostFragment) source;
               final FragmentTransaction ft = chartHostFragment.getFragmentManager().beginTransaction();
               String market = ((String) secondary);
               // Case-insensitive, so both "US" and "us" select the US chart.
               boolean isMarketUS = market.equalsIgnoreCase("us");
               ChartFragment chartFragment = ChartFragment.newInstance((String) primary, market, isMarketUS);
               ft.replace(R.id.newChartView, chartFragment);
               ft.commit();
               break;
           }
           case 3: {
               String id = (String) primary;

               if (id != null) {
                   int index = 0;
                   // Scans every tab up to the strip's child count, so pages must hold at least
                   // that many entries; the loop continues after a match, so with repeated IDs the
                   // last match wins.
                   while (index < ((SlidingTabLayout) ((TabSelectionHolder) secondary).tabLayout).tabStrip.getChildCount()) {
                       ViewPageList pages = (ViewPageList) source;
                       // The page ID is compared as its decimal string.
                       if (("" + pages.getViewPage(index).getViewPageID()).equals(id)) {
                           SlidingTabLayout layout = (SlidingTabLayout) ((TabSelectionHolder) secondary).tabLayout;
                           // false selects the page without smooth scrolling.
                           layout.viewPager.setCurrentItem(index, false);
                           // A page with ID 6 is shown but not recorded as selectedViewPageId.
                           if (pages.getViewPage(index).getViewPageID() != 6) {
                               layout.selectedViewPageId = pages.getViewPage(index).getViewPageID();
                           }
                       }
                       index++;
                   }
               }

               break;
           }
           // Same steps as kind 3, on a SlidingTabLayout2.
           default: {
               String id = (String) primary;

               if (id != null) {
                   int index = 0;
                   while (index < ((SlidingTabLayout2) ((TabSelectionHolder) secondary).tabLayout).tabStrip.getChildCount()) {
                       ViewPageList pages = (ViewPageList) source;
                       if (("" + pages.getViewPage(index).getViewPageID()).equals(id)) {
                           SlidingTabLayout2 layout = (SlidingTabLayout2) ((TabSelectionHolder) secondary).tabLayout;
                           layout.viewPager.setCurrentItem(index, false);
                           if (pages.getViewPage(index).getViewPageID() != 6) {
                               layout.selectedViewPageId = pages.getViewPage(index).getViewPageID();
                           }
                       }
                       index++;
                   }
               }
               break;
           }
       }

    }

}
