/*
 * Counts down an auto-refresh interval on a fragment's footer in one-second ticks and triggers a
 * refresh when it ends. The mode chosen at construction fixes which fragment class target is cast
 * to and what payload holds. Mode 0 is a QuoteFooterFragment with an ImageButton to click; modes
 * 1, 2 and 3 are PortfolioFragment, SecondaryFooterFragment and CnPortfolioFragment, and any other
 * mode is FooterFragment. Every mode but 0 takes the footer's base text as a String. Each tick
 * writes the base text, a reloading label and the seconds left; onFinish shows the reloading
 * label, then clicks the button in mode 0 or calls QuoteSubscriptionManager.refresh otherwise.
 */
package hk.com.lanberel.ui.fragment;

import android.os.CountDownTimer;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import session.AppSession;
import session.QuoteSubscriptionManager;
import base.AppFragment;

public final class CountdownRefreshTimer extends CountDownTimer {
    /**
     * Must match the class of target, or the casts in onTick and onFinish throw
     * ClassCastException.
     */
    public final int mode;
   public final AppFragment target;
   /**
    * In mode 0 this is the refresh ImageButton or null; in other modes it is the base footer text,
    * shown before the countdown.
    */
   public final Object payload;

   public CountdownRefreshTimer(AppFragment target, long durationMillis, Object payload, int mode) {
        // Ticks every 1000 ms; durationMillis already includes any margin the caller adds.
        super(durationMillis, 1000L);
        this.mode = mode;
       this.target = target;
       this.payload = payload;
   }

   /**
    * As CnPortfolioFragment does on each portfolio reply: the footer shows when the data was last
    * updated and the countdown to the next refresh starts over it, stopping the previous one. An
    * interval of 0 or less starts none.
    */
   public static CountDownTimer restart(CountDownTimer previous, AppFragment target, TextView footer, String lastUpdated, int mode) {
       if (previous != null) {
           previous.cancel();
       }
       String footerContent = ExtendedApplication.appContext.getString(R.string.footer_lastupdated_text) + " " + lastUpdated;
       footer.setText(footerContent);
       long interval = AppSession.instance.getUserSetting().getPortfolioAutoRefreshTimeInterval();
       // Returns null when no timer runs, so the caller should store the result in place of its
       // old timer; previous is cancelled either way. An interval of 15000 gives a 15100 ms timer.
       return interval > 0 ? new CountdownRefreshTimer(target, interval + 100, footerContent, mode).start() : null;
   }

   @Override
   public final void onFinish() {
       // The refresh itself does not depend on isAutoRefresh_quote; that setting only decides
       // whether the reloading label is written.
       switch (mode) {
           case 0: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   // The label is written only while the fragment is attached, since the string is
                   // read through its activity.
                   if (((QuoteFooterFragment) target).getActivity() != null) {
                       ((QuoteFooterFragment) target).footerView.setText(((QuoteFooterFragment) target).footerPrefix
                               + ((QuoteFooterFragment) target).getActivity().getResources().getString(R.string.footer_reloading_text));
                   }
               }
               // Mode 0 refreshes by clicking the button passed as payload; a null payload skips
               // the refresh.
               final ImageButton refreshBtn = (ImageButton) payload;
               if (refreshBtn != null) {
                   refreshBtn.callOnClick();
               }
               break;
           }
           case 1: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((PortfolioFragment) target).getActivity() != null) {
                       ((PortfolioFragment) target).footerView.setText(((String) payload)
                               + ((PortfolioFragment) target).getActivity().getResources().getString(R.string.footer_reloading_text));
                   }
               }

               QuoteSubscriptionManager.refresh();
               break;
           }
           case 2: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((SecondaryFooterFragment) target).getActivity() != null) {
                       ((SecondaryFooterFragment) target).footerView.setText(((String) payload)
                               + ((SecondaryFooterFragment) target).getActivity().getResources().getString(R.string.footer_reloading_text));
                   }
               }

               QuoteSubscriptionManager.refresh();
               break;
           }
           case 3: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((CnPortfolioFragment) target).getActivity() != null) {
                       ((CnPortfolioFragment) target).footerText.setText(((String) payload)
                               + ((CnPortfolioFragment) target).getActivity().getResources().getString(R.string.footer_reloading_text));
                   }
               }

               QuoteSubscriptionManager.refresh();
               break;
           }
           default: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((FooterFragment) target).getActivity() != null) {
                       ((FooterFragment) target).footerView.setText((String) payload
                               + ((FooterFragment) target).getActivity().getResources().getString(R.string.footer_reloading_text));
                   }
               }

               QuoteSubscriptionManager.refresh();
               break;
           }
       }
   }

   @Override
   public final void onTick(long millisUntilFinished) {
       // With auto refresh on, the text is base + label + whole seconds left, so 29950 ms shows
       // 29; with it off, only the base text is set, without the attached check.
       switch (mode) {
           // Mode 0 takes its base text from the fragment's footerPrefix, because payload holds
           // the button.
           case 0: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((QuoteFooterFragment) target).getActivity() != null) {
                       ((QuoteFooterFragment) target).footerView.setText(((QuoteFooterFragment) target).footerPrefix
                               + ((QuoteFooterFragment) target).getActivity().getResources().getString(R.string.footer_reloadin_text)
                               + " " + millisUntilFinished / 1000L);
                   }
               } else {
                   ((QuoteFooterFragment) target).footerView.setText(((QuoteFooterFragment) target).footerPrefix);
               }
               break;
           }
           case 1: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((PortfolioFragment) target).getActivity() != null) {
                       ((PortfolioFragment) target).footerView.setText((String) payload
                               + ((PortfolioFragment) target).getActivity().getResources().getString(R.string.footer_reloadin_text)
                               + " " + millisUntilFinished / 1000L);
                   }
               } else {
                   ((PortfolioFragment) target).footerView.setText((String) payload);
               }
               break;
           }
           case 2: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((SecondaryFooterFragment) target).getActivity() != null) {
                       ((SecondaryFooterFragment) target).footerView.setText((String) payload
                               + ((SecondaryFooterFragment) target).getActivity().getResources().getString(R.string.footer_reloadin_text)
                               + " " + millisUntilFinished / 1000L);
                   }
               } else {
                   ((SecondaryFooterFragment) target).footerView.setText((String) payload);
               }
               break;
           }
           case 3: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((CnPortfolioFragment) target).getActivity() != null) {
                       ((CnPortfolioFragment) target).footerText.setText((String) payload
                               + ((CnPortfolioFragment) target).getActivity().getResources().getString(R.string.footer_reloadin_text)
                               + " " + millisUntilFinished / 1000L);
                   }
               } else {
                   ((CnPortfolioFragment) target).footerText.setText((String) payload);
               }
               break;
           }
           default: {
               if (ExtendedApplication.settings.isAutoRefresh_quote) {
                   if (((FooterFragment) target).getActivity() != null) {
                       ((FooterFragment) target).footerView.setText((String) payload
                               + ((FooterFragment) target).getActivity().getResources().getString(R.string.footer_reloadin_text)
                               + " " + millisUntilFinished / 1000L);
                   }
               } else {
                   ((FooterFragment) target).footerView.setText((String) payload);
               }
               break;
           }
       }
   }
}
