/*
 * Shows a list of portfolio positions from a portfolio_response and keeps each row's price and
 * market value current from streamed quotes. It shows either every position or only those of one
 * market. A portfolio reply arrives through onResponse, which fills the shared products and
 * subscriptions lists, hands products to the adapter and subscribes to quotes. onQuoteUpdate then
 * matches each incoming quote to rows by exchange and product code. The market comes from the
 * fragment arguments and is read in onActivityCreated, so the fragment should come from
 * newInstance and have its view created before a reply is handled. registerCallbacks and
 * unregisterCallbacks attach and detach the fragment from the session, spec cache and market feed,
 * and unregisterCallbacks also stops the footer countdown.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.portfolio_response;
import hk.com.lanberel.xml.model.portfolio_response_product;
import session.ApiCallHandle;
import session.AppSession;
import ia.MarketDataFeed;
import session.OrderInputCallback;
import session.ProductSpecCache;
import session.QuoteListener;
import session.QuoteSubscriptionManager;
import ia.SubscriptionKey;
import base.AppFragment;
import na.PortfolioAdapter;
import core.OrderSubmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

public final class CnPortfolioFragment extends AppFragment implements OrderInputCallback, QuoteListener {
   /**
    * Market code from the arguments: an empty string shows every position unfiltered, "SHA" shows
    * SHA and SZA positions, "OTHER" shows whatever AppSession.matchesMarket accepts, and any other
    * value needs an exact exchange code match.
    */
   public String market;
   /**
    * Rows currently displayed; onQuoteUpdate indexes this list in step with the adapter's data
    * object.
    */
   public ArrayList products;
   /**
    * Quote subscription keys, one per position in the latest reply, including positions filtered
    * out of products; null until the first reply arrives.
    */
   public ArrayList subscriptions;
   public PortfolioAdapter adapter = null;
   public TextView entitlementText;
   public ListView listView;
   public TextView footerText;
   /**
    * Footer countdown started by showPortfolio; it is cancelled before a new one starts and on
    * unregister.
    */
   public CountDownTimer refreshTimer;


   /**
    * Stores the market under "currentMarket"; onActivityCreated reads it back with "" as the
    * default.
    */
   public static CnPortfolioFragment newInstance(String currentMarket) {

       CnPortfolioFragment fragment = new CnPortfolioFragment();
       Bundle args = new Bundle();
       args.putString("currentMarket", currentMarket);
       fragment.setArguments(args);
       return fragment;
   }


   @Override
   public final void onResponse(ApiCallHandle sender, XMLApiResponseMessage rawResponse, int callId) {

       // Replies of any other type are ignored.
       if (rawResponse != null && rawResponse instanceof portfolio_response) {
           // Empty market shows all positions, unsorted, with no footer text or countdown; only
           // showPortfolio does those steps.
           if (market.isEmpty()) {
               portfolio_response response = (portfolio_response) rawResponse;
               if (response.product_pos != null) {
                   products = response.product_pos;
                   subscriptions = new ArrayList();

                   // One key per product in list order, so two positions with the same exchange
                   // and product code give two equal keys.
                   for (int i = 0; i < this.products.size(); ++i) {
                       portfolio_response_product product = (portfolio_response_product) this.products.get(i);
                       subscriptions.add(new SubscriptionKey(product.exchange_code, product.product_code));
                   }

                   // Clears every row's price, so a price appears only once onQuoteUpdate fills it
                   // in.
                   for (Iterator iterator = this.products.iterator(); iterator.hasNext(); ((portfolio_response_product) iterator.next()).price = null) {
                       ;
                   }

                   adapter.setDataObject(products);
                   // onActivityCreated already sets the adapter; this re-attaches it only if the
                   // list has none.
                   if (listView.getAdapter() == null) {
                       listView.setAdapter(adapter);
                   }

                   adapter.notifyDataSetChanged();
                   ProductSpecCache.getInstance().setSecondCallback(this);
                   MarketDataFeed.instance.setCallback(this);
                   QuoteSubscriptionManager manager = QuoteSubscriptionManager.instance;
                   // Earlier subscriptions are dropped before subscribing to this reply's keys;
                   // showPortfolio subscribes without clearing first.
                   QuoteSubscriptionManager.clearSubscriptions();
                   if (ExtendedApplication.streamingEnabled) {
                       manager.subscribeWithOptions(subscriptions, true, false, true);
                   } else {
                       manager.subscribe(subscriptions, true);
                   }
               }
           } else {
               showPortfolio((portfolio_response) rawResponse, market);
           }
       }
   }


   @Override
   public final void onConnected() {
   }

   @Override
   public final void onDisconnected() {
   }

   @Override
   public final void onQuoteUpdate(HashMap quote) {
       // Keys 10000 to 10002 are read as exchange code, product code and feed mode, and key 1
       // below carries the price.
       String exch_code = (String) quote.get(10000);
       String prod_code = (String) quote.get(10001);
       String feedmode = (String) quote.get(10002);
       // subscriptions is only assigned right after products, so non-null here means products is
       // set; quotes that arrive before the first reply are dropped.
       if (subscriptions != null) {
           for (int i = 0; i < products.size(); ++i) {
               portfolio_response_product product = (portfolio_response_product) products.get(i);
               // Every row matching the code pair is updated, so duplicate positions each get the
               // new price.
               if (product.exchange_code.equals(exch_code) && product.product_code.equals(prod_code)) {
                   // Applied only with streaming on; an HKEX quote also needs an HKEX entitlement
                   // or feed mode "QUOTE_DLY", while quotes for other exchanges always pass.
                   if (ExtendedApplication.streamingEnabled && (!exch_code.equals("HKEX") || AppSession.instance.isExchangeEntitled(exch_code) || "QUOTE_DLY".equals(feedmode))) {
                       String stockPrice = (String) quote.get(1);

                       try {
                           String key = (String) quote.get(30);
                           // When field 30 is "83", the price shown is "0.00".
                           if (Objects.equals(key, "83")) {
                               stockPrice = "0.00";
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                       // An update without a price leaves the row as it is. Only the field 30
                       // lookup is inside the try; a non-numeric price or qty throws here.
                       if (stockPrice == null) continue;
                       Double price = Double.parseDouble(stockPrice);
                       // Market value is price times the position quantity: price "12.5" with qty
                       // "200" gives mv "2500.0".
                       Double marketValue = price * Double.parseDouble(product.qty);
                       // Writes to the adapter row at the same index i, which relies on the
                       // adapter's data holding products in the same order.
                       portfolio_response_product shownProduct = (portfolio_response_product) adapter.getDataObject().get(i);
                       shownProduct.price = stockPrice;
                       shownProduct.mv = String.valueOf(marketValue);
                   }
               }
           }

           // Runs once per quote, even when no row matched.
           adapter.notifyDataSetChanged();
       }
   }

   /**
    * Makes the fragment the listener of the session, spec cache and feed again, and asks the
    * subscription manager to refresh.
    */
   @Override
   public final void registerCallbacks() {
       AppSession.instance.setCallback(this);
       QuoteSubscriptionManager.refresh();
       ProductSpecCache.getInstance().setSecondCallback(this);
       MarketDataFeed.instance.setCallback(this);
   }

   /**
    * Undoes registerCallbacks, also dropping all quote subscriptions and stopping the countdown so
    * no later tick writes to the footer.
    */
   @Override
   public final void unregisterCallbacks() {
       AppSession.instance.setCallback(null);
       ProductSpecCache.getInstance().setSecondCallback(null);
       MarketDataFeed.instance.setCallback(null);
       QuoteSubscriptionManager.clearSubscriptions();
       if (refreshTimer != null) {
           refreshTimer.cancel();
       }

   }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.view_cn_trade_info, container, false);
    }
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.infoListView);
        footerText = (TextView) getView().findViewById(R.id.footerTextView);

        // A missing argument yields "", which selects the unfiltered branch of onResponse.
        market = getArguments().getString("currentMarket", "");
        entitlementText = (TextView) getView().findViewById(R.id.footerEntitleView);
        // The adapter outlives view recreation and keeps its rows; only the first creation builds
        // one.
        if (adapter == null) {
            adapter = new PortfolioAdapter();
        }

        listView.setDivider(null);
        listView.setAdapter(adapter);
    }

    /**
     * Filters a reply to one market, binds and subscribes it, then rewrites the footer's
     * last-updated and entitlement texts and restarts the auto-refresh countdown.
     */
    public final void showPortfolio(portfolio_response response, String currentMarket) {
       if (response != null && response.product_pos != null) {
           products = response.product_pos;
           // Sorted before filtering, so the displayed rows keep the sorted order.
           OrderSubmitter.sortProducts(products);
           subscriptions = new ArrayList();
           // products is the reply's own list and is cleared and refilled in place, so the loop
           // reads a copy taken first.
           ArrayList allProducts = new ArrayList(products);
           products.clear();

           for (int i = 0; i < allProducts.size(); ++i) {
               portfolio_response_product product = (portfolio_response_product) allProducts.get(i);
               // Subscribes to every position, not only the displayed ones.
               subscriptions.add(new SubscriptionKey(product.exchange_code, product.product_code));
               if (currentMarket.equals("SHA")) {
                   if (product.exchange_code.equals("SHA") || product.exchange_code.equals("SZA")) {
                       products.add(product);
                   }
               } else if (currentMarket.equals("OTHER")) {
                   String exchangeCode = product.exchange_code;
                   if (AppSession.matchesMarket(currentMarket, exchangeCode)) {
                       products.add(product);
                   }
               } else if (product.exchange_code.equals(currentMarket)) {
                   products.add(product);
               }
           }

           for (Iterator iterator = products.iterator(); iterator.hasNext(); ((portfolio_response_product) iterator.next()).price = null) {
               ;
           }

           adapter.setDataObject(products);
           if (listView.getAdapter() == null) {
               listView.setAdapter(adapter);
           }

           adapter.notifyDataSetChanged();
           ProductSpecCache.getInstance().setSecondCallback(this);
           MarketDataFeed.instance.setCallback(this);
           QuoteSubscriptionManager manager;
           if (ExtendedApplication.streamingEnabled) {
               manager = QuoteSubscriptionManager.instance;
               manager.subscribeWithOptions(subscriptions, false, false, true);
           } else {
               manager = QuoteSubscriptionManager.instance;
               manager.subscribe(subscriptions, false);
           }
       }

       String lastUpdatedLabel = ExtendedApplication.appContext.getString(R.string.footer_lastupdated_text);
       String lastUpdateText = lastUpdatedLabel + " " + response.__lastUpdated;
       // Footer work is skipped until onActivityCreated has bound the views.
       if (footerText != null) {
           footerText.setText(lastUpdateText);
           // SHA and US have fixed entitlement texts; any other market shows the realtime or
           // delayed text depending on the session's entitlement for that market code.
           if (currentMarket.equals("SHA")) {
               entitlementText.setText(R.string.CN_market_entitlement_SHA);
           } else if (currentMarket.equals("US")) {
               entitlementText.setText(R.string.CN_market_entitlement_US);
           } else if (AppSession.instance.isExchangeEntitled(currentMarket)) {
               entitlementText.setText(R.string.CN_market_entitlement_HK_reatime);
           } else {
               entitlementText.setText(R.string.CN_market_entitlement_HK_dealy);
           }

           if (refreshTimer != null) {
               refreshTimer.cancel();
           }

           // restart the countdown shown in the footer until the next auto refresh
           String footerContent = footerText.getText().toString();
           AppSession session = AppSession.instance;
           // An interval of 0 or less starts no countdown, leaving the footer at the last-updated
           // text.
           if (session.getUserSetting().getPortfolioAutoRefreshTimeInterval() > 0) {
               // The interval is used as milliseconds plus 100: at 30000 the timer runs 30100 ms,
               // so the first tick, a few milliseconds in, still shows 30 rather than 29. Mode 3
               // makes the timer cast target to this class and write to footerText.
               refreshTimer = new CountdownRefreshTimer(this,
                       session.getUserSetting().getPortfolioAutoRefreshTimeInterval() + 100, footerContent, 3).start();
           }
       }

   }
}
