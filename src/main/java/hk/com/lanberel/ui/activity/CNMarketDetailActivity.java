/*
 * Shows the detail screen for one market product: its last price and change, header figures, a
 * bid/ask order book and chart, plus kline, F10 and company-info tabs. onCreate binds the views
 * and picks one of two layouts from ExtendedApplication.isNewLayout: an order-book ListView with a
 * ChartView, or ask/bid TradeTableFragments with a ChartFragment. onResume must run before any
 * quote arrives, because it resolves productCode and exchangeCode from ConditionSettings,
 * registers this activity as callback, subscribes to the product and rebuilds the tab fragments.
 * Each onQuoteUpdate map, keyed by integer field codes, is checked against that product; on a
 * match, updateQuoteViews fills the header, parseQuote fills the shared quote's ladders, and the
 * derived figures go into quoteFragment.
 */
package hk.com.lanberel.ui.activity;

import runnables.DelayedRunnable;
import runnables.ResultMessage;


import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import receiver.ScreenUpdateReceiver;
import listener.ListItemClickListener;
import runnables.BackgroundTaskRunnable;

import hk.lanberel.ketradepro.marketinfo.models.Quote;
import hk.lanberel.ketradepro.marketinfo.models.Stock;
import hk.lanberel.ketradepro.marketinfo.views.ChartView;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.manager.ServerRequester;
import hk.com.lanberel.ui.fragment.TradeTableFragment;
import hk.com.lanberel.ui.fragment.KlineFragment;
import hk.com.lanberel.ui.fragment.QuoteFragment;
import hk.com.lanberel.ui.fragment.ChartFragment;
import hk.com.lanberel.ui.fragment.CoInfoDividendsFragment;
import hk.com.lanberel.xml.model.CNTradeTableModel;

import handlers.ResponseHandler;

import session.ProductSpecCache;
import session.QuoteListener;
import session.AppSession;
import ia.MarketDataFeed;
import session.QuoteSubscriptionManager;
import ia.SubscriptionKey;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utility.AmountFormatter;
import util.OrderTypeRules;
import receiver.ReceiverRegistrar;

import adapter.TradeTableAdapter;

import common.NumberUtils;
import core.BroadcastHelper;
import core.PriceFormatter;
import core.OrderSubmitter;

import companyinfo.CompanyInfoFragment;

import listeners.ActionClickListener;

import condition.ConditionSettings;

import websettings.AuthSettings;
import websettings.LanguageSettings;

public class CNMarketDetailActivity extends BeforeLoginMainActivity implements QuoteListener {
    /**
     * Reused across calls: fillOrderBook hands it a new row list each time and sets it on
     * orderBookList again.
     */
    public TradeTableAdapter marketAdapter;
    public TextView lastPriceView , changeView , marketValueView1 , marketValueView4 ,
            marketValueView2 , marketValueView5 , marketValueView3 , marketValueView6 ,
            quoteStatusView;
    public ListView orderBookList;
    public Button timeTabButton, klineTabButton, f10TabButton, infoTabButton,dropDownButton, tradeButton;
    public RelativeLayout favouriteButton;
    public FrameLayout dropDownLayout , companyFragmentLayout ;
    public String productCode , productName , exchangeCode, lotSize ;
    public Quote quote ;
    public boolean ready = false;
    public QuoteFragment quoteFragment;
    /**
     * Registered for "CNReloadPrice" in onResume and unregistered in onPause, so it only receives
     * while the screen is in the foreground.
     */
    public final ScreenUpdateReceiver priceReceiver = new ScreenUpdateReceiver(this, 12);

    public KlineFragment klineFragment ;
    public CoInfoDividendsFragment f10Fragment ;
    public CompanyInfoFragment infoFragment ;
    public TradeTableFragment askFragment, bidFragment;
    public ChartView chartView;
    public LinearLayout askBidLayout, imageLayout;
    /**
     * Rebuilt from scratch by every fillOrderBook call; orderRows holds the ask rows followed by
     * the bid rows, and the two title lists hold five labels each.
     */
    public ArrayList orderRows;
    public ArrayList askTitles;
    public ArrayList bidTitles ;
    public FrameLayout newChartLayout;
    public ChartFragment chartFragment;
    /**
     * lastBidPrice and lastAskPrice carry the previous ladder level's price while parseQuote steps
     * through levels in extended pricing mode. peRatio and yieldPercent are kept between updates,
     * so an update without the matching spec value shows the last computed figure.
     */
    public Double lastBidPrice = null, lastAskPrice = null, peRatio = null, yieldPercent= null;
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cn_market_overview;
    }

    @Override
    public final void setupFooter(int bottomLayoutId) {
        super.setupFooter(bottomLayoutId);
        // Sets the footer disclaimer text after the parent has built the footer; calling the
        // parent first is needed, since getFooterBarFragment is used right after.
        getFooterBarFragment().setText(R.string.disclaimer_providedby_lanberel);
        getFooterBarFragment().setVisible(true);
    }

    @Override
    public final Fragment createFragment(int index) {
        // Returns null for every index; this screen builds its fragments in onCreate and onResume
        // and places them with its own transactions.
        return null;
    }

    /**
     * Picks a suffix from the number of thousand groups. Example: 1,234,567 has log10 about 6.09,
     * so numDigits is 6, thousands is 2, the value is divided by 10^6 to give "1.23", and
     * charAt(2) adds "M" for "1.23M". A value of 999 gives thousands 0 and ends in the leading
     * space of the suffix string, as "999 ".
     */
    public static String formatWithUnit(double value) {

        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        // Only indexes 0 to 3 exist. Values of 10^12 or more, zero (log10 gives negative infinity)
        // and values below 0.001 give an index outside that range, so charAt throws;
        // updateQuoteViews catches this and shows the raw text instead.
        String suffix = " KMB";


        // Order of magnitude of the value
        int numDigits = (int) StrictMath.log10(value);

        // Calculate the thousands level
        int thousands = numDigits / 3;


        // Add the suffix based on thousands level
        return decimalFormat.format(value / Math.pow(10, thousands * 3)) + suffix.charAt(thousands);

    }

    /**
     * Resets all four passed buttons to the inactive colours, then paints only the chosen one as
     * active. Index 1 is kline, 2 is F10, 3 is info, and 0 or any other number falls to the time
     * tab.
     */
    public final void highlightTab(int index,Button timeTabButton, Button klineTabButton, Button f10TabButton, Button infoTabButton ) {
        timeTabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_inactive_color));
        timeTabButton.setTextColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_title_color));
        klineTabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_inactive_color));
        klineTabButton.setTextColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_title_color));
        f10TabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_inactive_color));
        f10TabButton.setTextColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_title_color));
        infoTabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_inactive_color));
        infoTabButton.setTextColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_title_color));
        switch (index){
            case 1:
                klineTabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,  R.attr.cn_market_infotab_bg_color));
                klineTabButton.setTextColor(DatePickerHelper.getThemeColor(this, R.attr.cn_market_buttontab_active_color));
                break;
            case 2:
                f10TabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,  R.attr.cn_market_infotab_bg_color));
                f10TabButton.setTextColor(DatePickerHelper.getThemeColor(this, R.attr.cn_market_buttontab_active_color));
                break;
            case 3:
                infoTabButton.setBackgroundColor(DatePickerHelper.getThemeColor(this,  R.attr.cn_market_infotab_bg_color));
                infoTabButton.setTextColor(DatePickerHelper.getThemeColor(this, R.attr.cn_market_buttontab_active_color));
                break;
            case 0:
            default:
                timeTabButton.setBackgroundColor( DatePickerHelper.getThemeColor(this, R.attr.cn_market_infotab_bg_color));
                timeTabButton.setTextColor(DatePickerHelper.getThemeColor(this,R.attr.cn_market_buttontab_active_color));
                break;
        }
    }
    /**
     * Switches the content area by tab key. "time" shows imageLayout and either refills the
     * order-book list or re-places the bid and ask fragments, depending on the layout. "f10",
     * "info" and "kline" hide imageLayout and put their fragment into the companyFragment
     * container. Any other key does nothing. The kline, F10 and info fragments are created in
     * onResume, so this needs onResume to have run first.
     */
    public static void selectTab(CNMarketDetailActivity activity, String tab) {
        switch (tab){
            case "time":
                activity.imageLayout.setVisibility(View.VISIBLE);
                if (!ExtendedApplication.isNewLayout) {
                    activity.fillOrderBook();
                } else {
                    // Re-places the same bid and ask fragment instances, as parseQuote does after
                    // each update in the new layout.
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.replace(R.id.bidLayout, activity.bidFragment);
                    ft.replace(R.id.askLayout, activity.askFragment);
                    ft.commit();
                }
                break ;
            case "f10":
                activity.imageLayout.setVisibility(View.GONE);
                FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.companyFragment, activity.f10Fragment);
                fragmentTransaction.commit();
                break;
            case "info":
                activity.imageLayout.setVisibility(View.GONE);
                FragmentTransaction fragmentTransactionInfo = activity.getFragmentManager().beginTransaction();
                fragmentTransactionInfo.replace(R.id.companyFragment, activity.infoFragment);
                fragmentTransactionInfo.commit();
                break;
            case "kline":
                activity.imageLayout.setVisibility(View.GONE);
                FragmentTransaction fragmentTransactionK = activity.getFragmentManager().beginTransaction();
                fragmentTransactionK.replace(R.id.companyFragment, activity.klineFragment);
                fragmentTransactionK.commit();
                break ;
            default:
                break;
        }

    }

    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (marketAdapter ==null) marketAdapter = new TradeTableAdapter("market");

        if (quote == null) quote = new Quote();

        lastPriceView = findViewById(R.id.textView40);

        changeView = findViewById(R.id.textView43);

        marketValueView1 = findViewById(R.id.marketValue1);

        marketValueView4 = findViewById(R.id.marketValue4);

        marketValueView2 = findViewById(R.id.marketValue2);

        marketValueView5 = findViewById(R.id.marketValue5);

        marketValueView3 = findViewById(R.id.marketValue3);

        marketValueView6 = findViewById(R.id.marketValue6);

        quoteStatusView = findViewById(R.id.timeUpdateTextView);
        orderBookList =findViewById(R.id.timeListView);
        timeTabButton =findViewById(R.id.timeButton);
        klineTabButton =findViewById(R.id.klineButton);
        f10TabButton =findViewById(R.id.f10Button);
        infoTabButton =findViewById(R.id.informationButton);
        dropDownButton=findViewById(R.id.showDownButton);
        dropDownLayout = findViewById(R.id.dropDownLayout);
        companyFragmentLayout = findViewById(R.id.companyFragment);
        chartView = findViewById(R.id.chartView);
        newChartLayout = findViewById(R.id.newChartView);
        if (askFragment == null) askFragment = TradeTableFragment.newInstance("ask");
        if (bidFragment == null) bidFragment = TradeTableFragment.newInstance("bid");
        askBidLayout = findViewById(R.id.askbidLayout);
        imageLayout =findViewById(R.id.imageLayout);
        tradeButton = findViewById(R.id.tradeButton);
        favouriteButton = findViewById(R.id.addToFavouriteButton);

        // The time tab starts highlighted, matching the order book and chart shown by default.
        highlightTab(0, timeTabButton,klineTabButton,f10TabButton,infoTabButton);

        orderBookList.setOnItemClickListener(new ListItemClickListener(this, 12));

        timeTabButton.setOnClickListener(new ActionClickListener(this, 1));
        klineTabButton.setOnClickListener(new ActionClickListener(this, 2));
        f10TabButton.setOnClickListener(new ActionClickListener(this, 3));
        infoTabButton.setOnClickListener(new ActionClickListener(this, 4));
        dropDownButton.setOnClickListener(new ActionClickListener(this, 5));

        tradeButton.setOnClickListener(new ActionClickListener(this, 6));

        favouriteButton.setOnClickListener(new ActionClickListener(this, 7));
        // quoteFragment gets an empty argument bundle; onQuoteUpdate later pushes its values in
        // through setQuoteInfo, its public fields and setCurrentQuote.
        if (quoteFragment == null) {
            quoteFragment = new QuoteFragment();
            quoteFragment.setFragmentLiveCycle(true);
            quoteFragment.setArguments(new Bundle());
        }

        // The new layout hides the ListView order book and ChartView and shows the ask/bid
        // container and the fragment chart; the old layout does the reverse. Whichever chart is
        // visible gets the click listener.
        if (ExtendedApplication.isNewLayout) {
            chartView.setVisibility(View.GONE);
            orderBookList.setVisibility(View.GONE);
            newChartLayout.setVisibility(View.VISIBLE);
            askBidLayout.setVisibility(View.VISIBLE);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // The chart takes product and exchange codes from ConditionSettings as they stand at
            // creation, before onResume resolves the product again. The last argument is true when
            // the exchange code equals "us", ignoring case.
            chartFragment =  ChartFragment.newInstance(ConditionSettings.getInstance().getProduct_code(), ConditionSettings.getInstance().getExchange_code(), ConditionSettings.getInstance().getExchange_code().equalsIgnoreCase("us"));
            ft.replace(R.id.newChartView,
                    chartFragment);
            ft.commit();
            newChartLayout.setOnClickListener(new ActionClickListener(this, 8));
        } else {
            chartView.setVisibility(View.VISIBLE);
            orderBookList.setVisibility(View.VISIBLE);
            newChartLayout.setVisibility(View.GONE);
            askBidLayout.setVisibility(View.GONE);
            chartView.setOnClickListener(new ActionClickListener(this, 8));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; both use the same global context.
        BroadcastHelper.getGlobalContext().unregisterReceiver(this.priceReceiver);
    }
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("CNReloadPrice");
        ReceiverRegistrar.register(BroadcastHelper.getGlobalContext(), priceReceiver, intentFilter);


        // A non-empty stored product is read first, then a non-empty current product overrides it.
        // Example: stored "A" with current "" gives "A", while current "B" wins over stored "A".
        if (!ConditionSettings.getInstance().getStoredProduct().isEmpty()) {
            productCode = ConditionSettings.getInstance().getStoredProduct();
            exchangeCode =ConditionSettings.getInstance().getStoredExchange();
            productName =ConditionSettings.getInstance().getStoredName();
        }

        if (!ConditionSettings.getInstance().getProduct_code().isEmpty()) {
            productCode = ConditionSettings.getInstance().getProduct_code();
            exchangeCode =ConditionSettings.getInstance().getExchange_code();
            productName =ConditionSettings.getInstance().getProduct_name();
        }

        // Writes the resolved product back to both the stored and the current slots, so later
        // reads of either agree.
        if (! productCode.isEmpty()) {
            ConditionSettings.getInstance().setStoredExchange(exchangeCode);
            ConditionSettings.getInstance().setStoredProduct(productCode);
            ConditionSettings.getInstance().setStoredName(productName);

            ConditionSettings.getInstance().setExchange_code(exchangeCode);
            ConditionSettings.getInstance().setProduct_code(productCode);
            ConditionSettings.getInstance().setProduct_name(productName);
        }
        // Registers this activity with both the spec cache and the market data feed before
        // subscribing, so the first update already has its callback in place.
        ProductSpecCache.getInstance().setCallback(this);
        MarketDataFeed.instance.setCallback(this);

        List<SubscriptionKey> keysRequest = new ArrayList<>();
        keysRequest.add(new SubscriptionKey(exchangeCode, productCode));
        // ensureStarted comes before the use of QuoteSubscriptionManager.instance; the request
        // holds only this product's exchange and code.
        QuoteSubscriptionManager.ensureStarted();
        QuoteSubscriptionManager.instance.subscribe(keysRequest, false );

        Bundle b = new Bundle();

        // The fragments are rebuilt on every resume with the current product. Kline and F10 share
        // bundle b.
        klineFragment = new KlineFragment();
        // The kline fragment gets empty code and name fields and a new Stock; the product reaches
        // it through the "stockcode" and "stockname" entries of its arguments.
        klineFragment.stockCode = "";
        klineFragment.stockName = "";
        klineFragment.stock = new Stock();
        klineFragment.setFragmentLiveCycle(true);

        b.putString("stockcode", productCode );
        b.putString("stockname", productName );
        klineFragment.setArguments(b);

        f10Fragment = new CoInfoDividendsFragment(0);
        f10Fragment.setArguments(b);

        // The info fragment reads the product from its own bundle under the key "productcode",
        // separate from the bundle shared by kline and F10.
        infoFragment = new CompanyInfoFragment();
        infoFragment.setFragmentLiveCycle(true);
        Bundle infoArgs = new Bundle();
        infoArgs.putString("productcode", productCode);
        infoFragment.setArguments(infoArgs);
        // Fills the user-setting format with, in order, the product code, the web service auth
        // code and the web service language.
        String urlStr = String.format(AppSession.instance.getUserSetting().FDURLFormatCfg(), productCode,
                AuthSettings.instance.getLanberelWebServiceAuthCode(), LanguageSettings.instance.getLanberelWebServiceLanguage());

        try {
            // The request is skipped only when extended pricing is on and the exchange is exactly
            // "US"; this check is case-sensitive, unlike the "us" check in onCreate.
            // ResponseHandler number 22 receives the reply.
            if (!ExtendedApplication.useExtendedPricing || !"US".equals(exchangeCode)) {
                ServerRequester.getInstance().request(urlStr, new ResponseHandler(this, 22));
            }

            // The header shows code and name joined by a space. Any exception from the request or
            // the header update is printed and ignored, so resume still completes.
            getCNActionBarFragment().setheaderLogoTextViewStr(productCode+" "+productName);
            getCNActionBarFragment().setRightDrawerVisible(true);
        }
        catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Builds the ladder rows for the old layout. With five or more ask levels, asks are added from
     * level 5 down to level 1 and bids from level 1 up to level 5, so the best ask and best bid
     * meet in the middle of the list. With fewer than five entries, a side is added in array order
     * without reversal. Ask rows are tagged "S" and bid rows "B".
     */
    public final void fillOrderBook() {
        orderRows = new ArrayList();
        askTitles = new ArrayList();
        bidTitles = new ArrayList();
        askTitles.add(getResources().getString(R.string.CN_stock_quote_ask_title1));
        askTitles.add(getResources().getString(R.string.CN_stock_quote_ask_title2));
        askTitles.add(getResources().getString(R.string.CN_stock_quote_ask_title3));
        askTitles.add(getResources().getString(R.string.CN_stock_quote_ask_title4));
        askTitles.add(getResources().getString(R.string.CN_stock_quote_ask_title5));

        bidTitles.add(getResources().getString(R.string.CN_stock_quote_bid_title1));
        bidTitles.add(getResources().getString(R.string.CN_stock_quote_bid_title2));
        bidTitles.add(getResources().getString(R.string.CN_stock_quote_bid_title3));
        bidTitles.add(getResources().getString(R.string.CN_stock_quote_bid_title4));
        bidTitles.add(getResources().getString(R.string.CN_stock_quote_bid_title5));
        // When quote is null no rows are built and the adapter is not set, but the dividers are
        // still removed below.
        if (quote != null) {
            if (quote.askBrokers.length < 5) {
                for(int i = 0; i < quote.askBrokers.length; i++) {
                    orderRows.add(new CNTradeTableModel(((String)askTitles.get(i)), PriceFormatter.formatPrice(quote.askPrices[i]), quote.askVolumes[i], String.valueOf(quote.askBrokers[i]), "S"));
                }
            } else {
                for(int i = 4; i >= 0; --i) {
                    orderRows.add(new CNTradeTableModel(((String)askTitles.get(i)), PriceFormatter.formatPrice(quote.askPrices[i]), quote.askVolumes[i], String.valueOf(quote.askBrokers[i]), "S"));
                }
            }


            if (quote.bidBrokers.length < 5) {
                for(int i = 0; i < quote.bidBrokers.length; i++) {
                    orderRows.add(new CNTradeTableModel(((String)bidTitles.get(i)), PriceFormatter.formatPrice(quote.bidPrices[i]), quote.bidVolumes[i], String.valueOf(quote.bidBrokers[i]), "B"));
                }
            } else {
                for(int i = 0; i < 5; i++) {
                    orderRows.add(new CNTradeTableModel(((String)bidTitles.get(i)), PriceFormatter.formatPrice(quote.bidPrices[i]), quote.bidVolumes[i], String.valueOf(quote.bidBrokers[i]), "B"));
                }
            }
            // A new row list replaces the old one on every call, and the adapter is set on the
            // list again each time.
            marketAdapter.setDataObject(orderRows);
            orderBookList.setAdapter(marketAdapter);
        }
        orderBookList.setDivider(null);
        orderBookList.setDividerHeight(0);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Fills the bid and ask ladders of the given quote from the update map. A list string holds
     * entries split by "@", each entry being "broker,price,volume" split by ",". Example:
     * "12,10.5,300@7,10.4,200" gives level 0 as broker 12, price 10.5, volume "300" and level 1 as
     * broker 7, price 10.4, volume "200". At most 10 entries are read, and an entry with fewer
     * than three parts leaves its cleared slot in place.
     */
    public final void parseQuote(Quote quote, HashMap<Integer, String> valueMap) {
        OrderSubmitter.validate(quote);
        try {
            String bidPriceStr = valueMap.get(11);
            String bidVolumeStr = valueMap.get(24);
            String bidListString = valueMap.get(18);
            String tickRule = ProductSpecCache.getInstance().getValue(valueMap, 210);
            if (bidListString != null) {
                String[] bidOrderArray = bidListString.split("@");
                if (bidOrderArray != null) {
                    // Clears the first ten bid slots before filling, so levels from an earlier,
                    // longer list don't survive a shorter one.
                    for(int i = 0; i < 10; i++) {
                        quote.bidBrokers[i] = 0;
                        quote.bidPrices[i] = 0.0D;
                        quote.bidVolumes[i] = "";
                    }

                    int orderLength = bidOrderArray.length < 10?bidOrderArray.length:10;
                    for(int i = 0; i < orderLength; i++) {
                        String[] tmp = bidOrderArray[i].split(",");
                        if (tmp.length >= 3) {
                            quote.bidBrokers[i] = NumberUtils.parseInt(tmp[0]);
                            // In extended pricing mode the list's own price field is not used.
                            // Level 0 takes key 11, and each deeper level is the previous price
                            // minus getSpreadBelow for the tick rule; if that spread were 0.01, a
                            // 10.00 best bid would give 9.99, then 9.98. A level is left at 0.0
                            // when the tick rule is empty or the previous price is not above zero.
                            // These writes go to this.quote, which is the same object
                            // onQuoteUpdate passes in.
                            if (ExtendedApplication.useExtendedPricing) {
                                if (i == 0) {
                                    double bidPrice = NumberUtils.parseDouble(valueMap.get(11));
                                    lastBidPrice = bidPrice;
                                    this.quote.bidPrices[i] = bidPrice;
                                } else if (!tickRule.isEmpty() && lastBidPrice > 0) {
                                    double bidPrice = lastBidPrice - OrderTypeRules.getSpreadBelow(tickRule, lastBidPrice);
                                    lastBidPrice = bidPrice;
                                    this.quote.bidPrices[i] = bidPrice;
                                }
                            } else {
                                // Outside extended mode the list price is used, except that a
                                // blank price on the first entry falls back to key 11.
                                if (i == 0 && tmp[1].equals("")) {
                                    quote.bidPrices[i] = NumberUtils.parseDouble(valueMap.get(11));
                                } else {
                                    quote.bidPrices[i] = NumberUtils.parseDouble(tmp[1]);
                                }
                            }

                            quote.bidVolumes[i] = tmp[2];
                        }
                    }
                }
            } else {
                // Without a bid list only level 0 is filled, from keys 11 and 24; a price that
                // can't be parsed becomes 0.0. Slots 1 to 10 are cleared with volume "-", which
                // needs arrays of at least 11 entries.
                quote.bidBrokers[0] = 0;
                try {
                    quote.bidPrices[0] = Double.parseDouble(bidPriceStr);
                } catch (Exception e) {
                    e.printStackTrace();

                    quote.bidPrices[0] = 0.0;
                }
                quote.bidVolumes[0] = bidVolumeStr;
                for (int i = 1; i < 11; i++) {
                    quote.bidBrokers[i] = 0;
                    quote.bidPrices[i] = 0.0D;
                    quote.bidVolumes[i] = "-";
                }
            }

            String askPriceStr = valueMap.get(12);
            String askVolumeStr = valueMap.get(25);
            String askListString = valueMap.get(19);
            // The ask side mirrors the bid side with keys 12, 25 and 19, except that extended mode
            // steps each deeper level upward by getSpreadAbove.
            if (askListString != null) {
                String[] askOrderArray  = askListString.split("@");
                if (askOrderArray != null) {
                    for (int i = 0; i < 10; i ++) {
                        quote.askBrokers[i] = 0;
                        quote.askPrices[i] = 0.0D;
                        quote.askVolumes[i] = "";
                    }
                    int orderLength = askOrderArray.length < 10? askOrderArray.length : 10;
                    for (int i = 0; i < orderLength; i++) {
                        String[] tmp = askOrderArray[i].split(",");
                        if (tmp.length >= 3) {
                            quote.askBrokers[i] = NumberUtils.parseInt(tmp[0]);
                            if (ExtendedApplication.useExtendedPricing) {
                                if (i == 0) {
                                    double askPrice = NumberUtils.parseDouble(valueMap.get(12));
                                    lastAskPrice = askPrice;
                                    this.quote.askPrices[i] = askPrice;
                                } else if (!tickRule.isEmpty() && lastAskPrice > 0) {
                                    double askPrice = lastAskPrice + OrderTypeRules.getSpreadAbove(tickRule, lastAskPrice);
                                    lastAskPrice = askPrice;
                                    this.quote.askPrices[i] = askPrice;
                                }
                            } else {
                                if (i == 0 && tmp[1].equals("")) {
                                    quote.askPrices[i] = NumberUtils.parseDouble(valueMap.get(12));
                                } else {
                                    quote.askPrices[i] = NumberUtils.parseDouble(tmp[1]);
                                }
                            }
                            quote.askVolumes[i] = tmp[2];
                        }
                    }
                }
            } else {
                // As on the bid side, without an ask list only level 0 is filled, from keys 12 and
                // 25, and slots 1 to 10 are cleared with volume "-".
                quote.askBrokers[0] = 0;
                try {
                    quote.askPrices[0] = Double.parseDouble(askPriceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    quote.askPrices[0] =0.0;
                }
                quote.askVolumes[0] = askVolumeStr;

                for(int i = 1; i < 11; i++) {
                    quote.askBrokers[i] = 0;
                    quote.askPrices[i] = 0.0D;
                    quote.askVolumes[i] = "-";
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        // In the old layout the list is refilled. If the chart is already measured,
        // DelayedRunnable 27 is posted after 100 ms; otherwise BackgroundTaskRunnable 6 is posted
        // after 2000 ms.
        if (!ExtendedApplication.isNewLayout) {
            this.fillOrderBook();
            int width = chartView.getWidth();
            int height = chartView.getHeight();
            if (!ExtendedApplication.isNewLayout) {
                if (width > 0 && height > 0) {
                    BroadcastHelper.postDelayed(new DelayedRunnable(this, 27), 100);
                } else {
                    try {
                        BroadcastHelper.postDelayed(new BackgroundTaskRunnable(6), 2000);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                }
            }
        } else {
            // In the new layout the bid and ask containers are re-placed with the same fragment
            // instances after each parse.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.bidLayout, bidFragment);
            ft.replace(R.id.askLayout, askFragment);
            ft.commit();
        }
    }

    /**
     * Fills the price header from the update map. Key 10002 equal to "QUOTE_DLY" selects the
     * delayed label; anything else, including a missing key, selects the real-time label. A
     * missing or non-numeric key 1 makes parseDouble throw; onQuoteUpdate catches that and skips
     * the rest of its matching-product branch, parseQuote included.
     */
    public final void updateQuoteViews(HashMap<Integer, String> valueMap) {
        String lastPriceStr = valueMap.get(1);
        String prevClose = valueMap.get(3);
        String statusStr = "QUOTE_DLY".equals(valueMap.get(10002))?getString(R.string.quote_delayed):getString(R.string.hkex_realtime);
        quoteStatusView.setText(statusStr);

        // The default colour is taken from marketValueView1, so an unchanged price keeps the
        // neutral text colour.
        int textColor = marketValueView1.getCurrentTextColor();

        // Change is last minus previous close. Example: 10.5 against 10.0 gives 0.5 and 5%, shown
        // as "+0.500(+5.00%)" in the first price colour; a fall uses the second colour, and zero
        // shows "+0.000(+0.00%)" in the default colour. A null or "0" previous close shows "--"
        // and so avoids dividing by zero.
        if (prevClose != null && !prevClose.equals("0")) {
            double change = Double.parseDouble(lastPriceStr) - Double.parseDouble(prevClose);
            double changePercent = change / Double.parseDouble(prevClose) * 100.0D;
            if (change > 0.0) {
                changeView.setText(String.format("+%.3f(+%.2f%%)", change, changePercent));
                textColor = SettingManager.getPriceColors(this)[0];
            } else if (change < 0.0) {
                changeView.setText(String.format("%.3f(%.2f%%)", change, changePercent));
                textColor = SettingManager.getPriceColors(this)[1];
            } else {
                changeView.setText(String.format("+%.3f(+%.2f%%)", change, changePercent));
            }
        } else {
            changeView.setText("--");
        }

        AmountFormatter.normalizeNominal(valueMap.get(1));
        lastPriceView.setText(PriceFormatter.formatNominal(Double.parseDouble(valueMap.get(1))));

        // Each of these four figures is only updated when its key is present; otherwise the view
        // keeps its earlier text.
        if (valueMap.get(5) != null) {
            marketValueView1.setText(NumberUtils.formatVolume(Double.parseDouble(valueMap.get(5))));
        }

        if (valueMap.get(6) != null) {
            marketValueView4.setText(NumberUtils.formatVolume(Double.parseDouble(valueMap.get(6))));
        }

        if (valueMap.get(4) != null) {
            marketValueView2.setText(PriceFormatter.formatNominal(Double.parseDouble(valueMap.get(4))));
        }

        if (valueMap.get(3) != null) {
            marketValueView5.setText(PriceFormatter.formatNominal(Double.parseDouble(valueMap.get(3))));
        }

        // In extended pricing mode keys 7 and 8 are shortened with formatWithUnit, and any failure
        // (non-numeric text or a suffix index out of range) shows the raw string instead. Outside
        // that mode the raw string is shown directly.
        if (valueMap.get(7) != null && ExtendedApplication.useExtendedPricing) {
            try {
                marketValueView3.setText(formatWithUnit(Double.parseDouble(valueMap.get(7))));
            } catch (Throwable t) {
                this.marketValueView3.setText(valueMap.get(7));
            }
        } else {
            marketValueView3.setText(valueMap.get(7));
        }

        if (valueMap.get(8)!= null && ExtendedApplication.useExtendedPricing) {
            try {
                marketValueView6.setText(formatWithUnit(Double.parseDouble(valueMap.get(8))));
            } catch (Throwable t) {
                this.marketValueView6.setText(valueMap.get(8));
            }
        } else {
            marketValueView6.setText(valueMap.get(8));
        }

        // In extended mode the name comes from spec value 24. When the app language is not 1 and
        // the exchange is not US, spec value 25 is used instead, with key 2 as the fallback.
        if (ExtendedApplication.useExtendedPricing) {
            String displayName = ProductSpecCache.getInstance().getSpecValue(valueMap, 24);
            if (LanguageManager.instance.getCurrentAppLangauge() != 1 && !exchangeCode.equalsIgnoreCase("US")) {
                displayName = ProductSpecCache.getInstance().getSpecValue(valueMap, 25);
                if (displayName == null)
                    displayName = valueMap.get(2);
            }
            productName =  displayName;
        } else {
            productName =  valueMap.get(2);
        }
        // The lot size from key 9 is kept in the field and also saved to ConditionSettings below,
        // together with the normalized nominal and the name.
        lotSize = valueMap.get(9);

        lastPriceView.setTextColor(textColor);
        changeView.setTextColor(textColor);
        ConditionSettings.getInstance().setLot_size(lotSize);

        ConditionSettings.getInstance().setProduct_nominal(AmountFormatter.normalizeNominal(valueMap.get(1)));
        ConditionSettings.getInstance().setProduct_name(productName);
        // The header is set again, because the product name may have changed with this update.
        getCNActionBarFragment().setheaderLogoTextViewStr(productCode+" "+productName);
    }

    @Override
    public final void onQuoteUpdate(HashMap<Integer, String> quoteData) {
        setLoading(false);

        try {
            String quoteExchange = quoteData.get(10000) != null ? quoteData.get(10000) : "";

            String quoteProduct = quoteData.get(10001) != null ? quoteData.get(10001) : "";

            String quoteNominal = quoteData.get(1) != null ? quoteData.get(1) : "";

            String quoteName = quoteData.get(2) != null ? quoteData.get(2) : "";

            // This local lotSize shadows the field; it is the value passed to quoteFragment below.
            String lotSize = quoteData.get(9) !=null ? quoteData.get(9): "";

            String quoteSource = quoteData.get(10002) != null ? quoteData.get(10002) : "";
            // Only the shown product's update saves its lot size.
            if (quoteExchange.equals(exchangeCode) && quoteProduct.equals(productCode))
                ConditionSettings.getInstance().setLot_size(lotSize);
            String tickRule = ProductSpecCache.getInstance().getSpecValue(quoteData, 210) != null
                    ? ProductSpecCache.getInstance().getSpecValue(quoteData, 210) : "";

            String bidPriceStr = quoteData.get(11) != null ? quoteData.get(11) : "";

            String askPriceStr = quoteData.get(12) != null ? quoteData.get(12) : "";

            String marketValue = "";
            // Market value is isc times nominal, for example 1,000,000 × 12.5 = 12,500,000. It
            // stays empty while isc is unknown or the nominal is empty.
            if (quote.isc > 0 && !quoteNominal.isEmpty()) {
                long totalShares = quote.isc;
                double nominal = Double.parseDouble(quoteNominal);
                marketValue = NumberUtils.formatTurnover(totalShares*nominal);

            }

            // Spreads start at 0.0 and first come from the exchange's default tick steps. If the
            // bid price fails to parse, both stay 0.0; if only the ask fails, the buy spread is
            // kept and the sell spread stays 0.0.
            double buySpread = 0.0;
            double sellSpread = 0.0;

            try {
                buySpread = OrderTypeRules.tickDown(exchangeCode, Double.parseDouble(bidPriceStr));
                sellSpread = OrderTypeRules.tickUp(exchangeCode, Double.parseDouble(askPriceStr));

            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Extended pricing replaces the spreads with the tick rule's steps. peRatio is nominal
            // divided by spec value 28, and yieldPercent is spec value 29 divided by nominal,
            // times 100. Example: nominal 20 with 2.5 and 0.5 gives a peRatio of 8 and a
            // yieldPercent of 2.5. Empty or "null" text leaves the earlier value in place.
            if (ExtendedApplication.useExtendedPricing) {
                try {
                    buySpread = OrderTypeRules.getSpreadBelow(tickRule, Double.parseDouble(bidPriceStr));
                    sellSpread = OrderTypeRules.getSpreadAbove(tickRule, Double.parseDouble(askPriceStr));
                    if (ProductSpecCache.getInstance().getSpecValue(quoteData, 28) != null) {
                        String peRatioStr =ProductSpecCache.getInstance().getSpecValue(quoteData, 28);
                        if (peRatioStr != null && !peRatioStr.equals("") && !peRatioStr.equals("null")) {
                            peRatio = Double.parseDouble(quoteNominal) / Double.parseDouble(peRatioStr);
                        }
                    }
                    if (ProductSpecCache.getInstance().getSpecValue(quoteData, 29) != null) {
                        String yieldPercentStr = ProductSpecCache.getInstance().getSpecValue(quoteData, 29);
                        if (yieldPercentStr != null && !yieldPercentStr.equals("") && !yieldPercentStr.equals("null")) {
                            yieldPercent = Double.parseDouble(yieldPercentStr) / Double.parseDouble(quoteNominal) *100;
                        }
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


            // These writes run before the product check below, so every incoming update, matching
            // or not, sets the name, range and currency fields of the shared quote.
            quote.setName(quoteData.get(2));

            quote.setCode(productCode);
            quote.getStock().setExchangeCode(exchangeCode);

            // A code longer than five characters sets market to 0, otherwise 1; for example
            // "600000" gives 0 and "00700" gives 1.
            quote.market = quote.getStock().getCode().length() > 5 ? 0 : 1;

            if (ProductSpecCache.getInstance().getSpecValue(quoteData, 158) != null) {
                String tmp = ProductSpecCache.getInstance().getSpecValue(quoteData,  158);
                quote.month1Low = NumberUtils.parseDouble(tmp);
            }
            if (ProductSpecCache.getInstance().getSpecValue(quoteData, 157) != null) {
                String tmp = ProductSpecCache.getInstance().getSpecValue(quoteData, 157);
                quote.month1High = NumberUtils.parseDouble(tmp);
            }
            if (ProductSpecCache.getInstance().getSpecValue(quoteData, 160) != null) {
                String tmp = ProductSpecCache.getInstance().getSpecValue(quoteData, 160);
                quote.week52Low = NumberUtils.parseDouble(tmp);
            }
            if (ProductSpecCache.getInstance().getSpecValue(quoteData, 159) != null) {
                String tmp = ProductSpecCache.getInstance().getSpecValue(quoteData, 159);
                quote.week52High = NumberUtils.parseDouble(tmp);
            }

            quote.setCCY(quoteData.get(28));

            // For the shown product the header is updated first, then the ladders are parsed, then
            // quoteFragment gets the derived figures and the quote.
            if (quoteExchange.equals(exchangeCode) && quoteProduct.equals(productCode)) {
                updateQuoteViews(quoteData);
                parseQuote(quote,quoteData);

                if (ExtendedApplication.useExtendedPricing) {
                    // Both ratios are set to 0.0 only when neither has ever been computed.
                    if  (peRatio == null && yieldPercent == null) {
                        peRatio = 0.0;
                        yieldPercent = 0.0;
                    }
                    quoteFragment.setQuoteInfo(
                            marketValue,
                            lotSize,
                            sellSpread,
                            buySpread,
                            peRatio,
                            yieldPercent,
                            exchangeCode
                    );
                } else {
                    // Outside extended mode the figures are written straight into quoteFragment's
                    // fields instead of going through setQuoteInfo, and P/E and yield are not
                    // passed.
                    QuoteFragment fragment = quoteFragment;
                    fragment.marketValue = marketValue;
                    fragment.lotSize = lotSize;
                    fragment.sellSpread = sellSpread;
                    fragment.buySpread = buySpread;
                }

                quoteFragment.setCurrentQuote(quote);
            }

          // adjust chart view
          if (ExtendedApplication.isNewLayout) {
              if (chartFragment!=null) {
                  chartFragment.reset();
                  BroadcastHelper.postDelayed(new ResultMessage(this, quoteData, 12, false), 300);
                  getCNActionBarFragment().getPortfolioRefreshButton().setOnClickListener(new ActionClickListener(this, 0));
              }
          }


        } catch (Throwable t) {
            t.printStackTrace();
        }
        setLoading(false);
    }
}
