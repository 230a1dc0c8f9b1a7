/*
 * Shows one side of a stock's order queue, either ask or bid, chosen by the "title" argument given
 * to newInstance. onCreateView registers a broadcast receiver and onDestroyView unregisters it.
 * onActivityCreated binds the views, styles the header for the side and attaches the adapter and a
 * fresh Quote. showStockQuote fills that Quote from a map of integer-keyed quote fields through
 * updateQuote, which rebuilds five table rows for the side; showNominal instead hides the table
 * and shows a single formatted price. The running askPrice and bidPrice fields carry derived level
 * prices from one queue level to the next.
 */
package hk.com.lanberel.ui.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import adapter.TradeTableAdapter;
import base.AppFragment;
import core.BroadcastHelper;
import core.PriceFormatter;
import hk.lanberel.ketradepro.marketinfo.models.Quote;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.xml.model.CNTradeTableModel;
import session.AppSession;
import session.ProductSpecCache;
import common.NumberUtils;
import util.OrderTypeRules;
import receiver.ReceiverRegistrar;
import listener.ListItemClickListener;
import receiver.ScreenUpdateReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays buy/sell queue of 5 levels.
 */
public final class TradeTableFragment extends AppFragment {

    public ListView tradeTable;
    public TextView headerTitle;
    public TextView nominalText;
    public TextView clientTypeText;

    public String stockName;
    public String stockCode;

    /**
     * Rebuilt on every updateQuote call with at most five CNTradeTableModel rows.
     */
    public ArrayList rows = null;
    /**
     * Created once and kept when the view is recreated, so rows survive until the next update.
     */
    public TradeTableAdapter adapter = null;
    public Quote quote = null;

    /**
     * "ask" or "bid" from the arguments; any other text leaves the header unstyled and no rows are
     * built.
     */
    public String side;

    public ArrayList askTitles, bidTitles;

    /**
     * Working prices for the derived price ladder in updateQuote; each level steps away from the
     * previous value.
     */
    public double askPrice, bidPrice;

    /**
     * Create instance with parameter
     * @param title Header title text
     * @return a new instance of trade table fragment
     */
    public static TradeTableFragment newInstance(String title) {
        // The title is passed through the arguments bundle, so it is restored along with the
        // fragment.
        TradeTableFragment fragment = new TradeTableFragment();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * onShow, onHide and onClearData are left empty, so showing, hiding or clearing keeps the
     * current rows.
     */
    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {

    }

    /**
     * Implement of clear data
     */
    @Override
    public final void onClearData() {

    }

    /**
     * Called when the Activity is created.<br>
     *
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // find UI object by ID
        tradeTable = getView().findViewById(R.id.tradeTable);
        headerTitle = getView().findViewById(R.id.headerTitle);
        nominalText = getView().findViewById(R.id.nominalText);
        clientTypeText = getView().findViewById(R.id.clientType);

        // set header title text from the arguments
        side = getArguments().getString("title");
        // The raw side text is shown first and is then replaced by a localized buy or sell title
        // when it is "ask" or "bid". side must not be null, because equals is called on it.
        headerTitle.setText(side);

        if (side.equals("ask")) {
            headerTitle.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this),
                    R.attr.cn_cell_trade_table_ask_color));
            headerTitle.setText(R.string.CN_trade_order_sell);
            nominalText.setBackgroundResource(R.drawable.border_cn_ask);
        } else if (side.equals("bid")) {
            headerTitle.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this),
                    R.attr.cn_cell_trade_table_bid_color));
            headerTitle.setText(R.string.CN_trade_order_buy);
            nominalText.setBackgroundResource(R.drawable.border_cn_bid);
        }

        if (adapter == null){
            adapter = new TradeTableAdapter("trade");
        }

        // A new Quote on every view creation drops any previous queue values.
        quote = new Quote();

        tradeTable.setAdapter(adapter);

        // listener for row taps
        tradeTable.setOnItemClickListener(new ListItemClickListener(this, 7));
    }

    /**
     * Init the view and register for the clear bid/ask data broadcast.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get broadcast intent
        IntentFilter intentFilter = new IntentFilter("clearBidAskData");
        // Registered on every view creation and paired with the unregister in onDestroyView, so
        // the registration stays balanced.
        ReceiverRegistrar.register(BroadcastHelper.getGlobalContext(), clearDataReceiver, intentFilter);
        // return the layout view
        return inflater.inflate(R.layout.view_cn_trade_table, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Uses the same global context as registration; unregistering a receiver that is not
        // registered throws.
        BroadcastHelper.getGlobalContext().unregisterReceiver(clearDataReceiver);
    }

    /**
     * Receiver for the clear bid/ask data broadcast
     */
    public final ScreenUpdateReceiver clearDataReceiver = new ScreenUpdateReceiver(this, 3);

    /**
     * Update trade table value with given new quote
     * @param buyAndSellQueue bid and ask price
     */
    public final void updateQuote(HashMap<Integer, String> buyAndSellQueue) {
        // update bid table
        String bidPriceStr = buyAndSellQueue.get(11);
        // Keys 11, 24 and 18 are read as bid price, bid volume and bid queue, and 12, 25 and 19 as
        // their ask counterparts. The price step from key 210 is used for both sides.
        String bidVolumeStr = buyAndSellQueue.get(24);
        String bidbrokerQueue = buyAndSellQueue.get(18);
        String bidPriceStep = ProductSpecCache.getInstance().getValue(buyAndSellQueue, 210);
        if (bidbrokerQueue != null) {
            // The queue is a list of "@"-separated levels, each "broker,price,volume". For
            // example, "3,10.50,2000@1,10.48,500" gives level 0 broker 3, price 10.50 and volume
            // "2000".
            String[] bidTokens = bidbrokerQueue.split("@");

            if (bidTokens != null) {
                // All ten levels are cleared first, so levels missing from the queue or with fewer
                // than three fields show 0 and an empty volume.
                for (int i = 0; i < 10; i++) {
                    quote.bidBrokers[i] = 0;
                    quote.bidPrices[i] = 0.0;
                    quote.bidVolumes[i] = "";
                }

                int bidCount = (bidTokens.length < 10 ? bidTokens.length
                        : 10);
                for (int i = 0; i < bidCount; i++) {
                    String[] quoteTokens = bidTokens[i].split(",");

                    if (quoteTokens.length >= 3) {
                        if (ExtendedApplication.useExtendedPricing) {
                            if (i == 0) {
                                // With extended pricing, level 0 takes the quoted bid and deeper
                                // levels are derived from it. Each deeper level subtracts
                                // getSpreadBelow of the current price; if that returns 0.02, a bid
                                // of 10.00 gives 9.98 and then 9.96.
                                bidPrice = NumberUtils.parseDouble(buyAndSellQueue.get(11));
                                quote.bidPrices[i] = bidPrice;
                            } else {
                                if (AppSession.instance.isFullDepthStock(stockName)
                                        || AppSession.instance.isFullDepthMarket(quote.market)) {
                                    // With an empty step or no level-0 price, the level keeps
                                    // price 0.0, but its broker and volume are still filled below.
                                    if (!bidPriceStep.isEmpty() && bidPrice > 0.0) {
                                        double spareValue = OrderTypeRules.getSpreadBelow(bidPriceStep, bidPrice);
                                        bidPrice -= spareValue;
                                        quote.bidPrices[i] = bidPrice;
                                    }
                                } else {
                                    // Markets and stocks without full depth show only level 0;
                                    // deeper levels are blanked with "-".
                                    quote.bidPrices[i] = 0.0;
                                    quote.bidBrokers[i] = 0;
                                    quote.bidVolumes[i] = "-";
                                    continue;
                                }
                            }

                            quote.bidBrokers[i] = NumberUtils.parseInt(quoteTokens[0]);
                            quote.bidVolumes[i] = quoteTokens[2];
                        } else {
                            // A level-0 entry with an empty price field, such as "3,,2000", falls
                            // back to the quoted bid.
                            if (i == 0 && quoteTokens[1].equals("")) {
                                quote.bidPrices[i] = NumberUtils.parseDouble(buyAndSellQueue.get(11));
                            } else {
                                quote.bidPrices[i] = NumberUtils.parseDouble(quoteTokens[1]);
                            }

                            quote.bidBrokers[i] = NumberUtils.parseInt(quoteTokens[0]);
                            quote.bidVolumes[i] = quoteTokens[2];
                        }
                    }
                }
            }
        } else {
            // Without a broker queue only level 0 comes from the price and volume keys. A missing
            // or non-numeric price ends in the catch, giving 0.0 and volume "0".
            quote.bidBrokers[0] = 0;
            try {
                quote.bidPrices[0] = Double.parseDouble(bidPriceStr);
                quote.bidVolumes[0] = bidVolumeStr;
            } catch (Exception e) {
                e.printStackTrace();
                quote.bidPrices[0] = 0.0;
                quote.bidVolumes[0] = "0";
            }
            // Writes index 10, so the Quote arrays must hold at least eleven entries.
            for (int i = 1; i < 11; i++) {
                quote.bidBrokers[i] = 0;
                quote.bidPrices[i] = 0.0;
                quote.bidVolumes[i] = "-";
            }
        }

        // update ask table
        String askPriceStr = buyAndSellQueue.get(12);
        String askVolumeStr = buyAndSellQueue.get(25);
        String askbrokerQueue = buyAndSellQueue.get(19);
        if (askbrokerQueue != null) {
            String[] askTokens = askbrokerQueue.split("@");

            if (askTokens != null) {
                for (int i = 0; i < 10; i++) {
                    quote.askBrokers[i] = 0;
                    quote.askPrices[i] = 0.0;
                    quote.askVolumes[i] = "";
                }

                int askCount = (askTokens.length < 10 ? askTokens.length
                        : 10);

                for (int i = 0; i < askCount; i++) {
                    String[] quoteTokens = askTokens[i].split(",");

                    if (quoteTokens.length >= 3) {
                        if (ExtendedApplication.useExtendedPricing) {
                            if (i == 0) {
                                askPrice = NumberUtils.parseDouble(buyAndSellQueue.get(12));
                                quote.askPrices[i] = askPrice;
                                quote.askVolumes[i] = quoteTokens[2];
                                quote.askBrokers[i] = NumberUtils.parseInt(quoteTokens[0]);
                            } else {
                                if (AppSession.instance.isFullDepthStock(stockName)
                                        || AppSession.instance.isFullDepthMarket(quote.market)) {
                                    if (!bidPriceStep.isEmpty() && askPrice > 0.0) {
                                        // Ask levels climb by getSpreadAbove from the quoted ask,
                                        // using the same step value as the bid side.
                                        double spareValue = OrderTypeRules.getSpreadAbove(bidPriceStep, askPrice);
                                        askPrice += spareValue;
                                        quote.askPrices[i] = askPrice;
                                    }
                                } else {
                                    quote.askPrices[i] = 0.0;
                                    quote.askBrokers[i] = 0;
                                    quote.askVolumes[i] = "-";
                                    continue;
                                }

                                quote.askVolumes[i] = quoteTokens[2];
                                quote.askBrokers[i] = NumberUtils.parseInt(quoteTokens[0]);
                            }
                        } else {
                            if (i == 0 && quoteTokens[1].equals("")) {
                                quote.askPrices[i] = NumberUtils.parseDouble(buyAndSellQueue.get(12));
                            } else {
                                quote.askPrices[i] = NumberUtils.parseDouble(quoteTokens[1]);
                            }

                            quote.askVolumes[i] = quoteTokens[2];
                            quote.askBrokers[i] = NumberUtils.parseInt(quoteTokens[0]);
                        }
                    }
                }
            }
        } else {
            // Same fallback as the bid side: only level 0 is set, and the remaining levels show
            // "-".
            quote.askBrokers[0] = 0;
            try {
                quote.askPrices[0] = Double.parseDouble(askPriceStr);
                quote.askVolumes[0] = askVolumeStr;
            } catch (Exception e) {
                e.printStackTrace();
                quote.askPrices[0] = 0.0;
                quote.askVolumes[0] = "0";
            }
            for (int i = 1; i < 11; i++) {
                quote.askBrokers[i] = 0;
                quote.askPrices[i] = 0.0;
                quote.askVolumes[i] = "-";
            }
        }

        try {
            rows = new ArrayList();
            askTitles = new ArrayList();
            bidTitles = new ArrayList();
            // Five titles per side, matching the five rows built below.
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
            if (null != quote) {
                if (side.equals("ask")) {
                    // Builds one row per level up to five, tagged "S" for ask or "B" for bid.
                    if (quote.askBrokers.length < 5) {
                        for (int i = 0; i < quote.askBrokers.length; i++) {
                            rows.add(new CNTradeTableModel((String) askTitles.get(i), PriceFormatter
                                    .formatPrice(quote.askPrices[i]), quote.askVolumes[i],
                                    String.valueOf(quote.askBrokers[i]), "S"));
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            rows.add(new CNTradeTableModel((String) askTitles.get(i), PriceFormatter
                                    .formatPrice(quote.askPrices[i]), quote.askVolumes[i],
                                    String.valueOf(quote.askBrokers[i]), "S"));
                        }
                    }
                } else if (side.equals("bid")) {
                    if (quote.bidBrokers.length < 5) {
                        for (int i = 0; i < quote.bidBrokers.length; i++) {
                            rows.add(new CNTradeTableModel((String) bidTitles.get(i), PriceFormatter
                                    .formatPrice(quote.bidPrices[i]), quote.bidVolumes[i],
                                    String.valueOf(quote.bidBrokers[i]), "B"));
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            rows.add(new CNTradeTableModel((String) bidTitles.get(i), PriceFormatter
                                    .formatPrice(quote.bidPrices[i]), quote.bidVolumes[i],
                                    String.valueOf(quote.bidBrokers[i]), "B"));
                        }
                    }
                }
                tradeTable.setDivider(null);
                tradeTable.setDividerHeight(0);
                // The adapter is reattached as well as notified, so the list picks up the new row
                // list.
                adapter.setDataObject(rows);
                tradeTable.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Throwable e) {
            // getResources() throws when the fragment is not attached; this catch stops a late
            // update from crashing and leaves the old rows in place.
            e.printStackTrace();
        }
    }

    /**
     * get nominal text view height
     * @return nominal text view height
     */
    public int getTextViewHeight() {
        // Returns 0 until the view has been laid out.
        return nominalText.getHeight();
    }

    /**
     * Shows only the nominal price instead of the queue table
     */
    public final void showNominal(String askPrice, String bidPrice) {
        // Hides the queue table; showStockQuote makes it visible again.
        tradeTable.setVisibility(View.GONE);
        nominalText.setVisibility(View.VISIBLE);
        if (side.equals("ask")) {
            headerTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // An empty price shows blank; any other value must parse as a number or parseDouble
            // throws here.
            nominalText.setText((TextUtils.isEmpty(askPrice)) ? "" :
                    PriceFormatter.formatNominal(Double.parseDouble(askPrice)));
        } else {
            headerTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            nominalText.setText((TextUtils.isEmpty(bidPrice)) ? "" :
                    PriceFormatter.formatNominal(Double.parseDouble(bidPrice)));
        }
    }

    /**
     * Display stock quote for one stock.
     *
     * @param name   The selected stock name
     * @param code   The selected code
     * @param values The quote values of the stock code
     **/
    public final void showStockQuote(String name, String code, HashMap<Integer, String> values) {
        try {
            // Switches back from the nominal view to the queue table before filling it.
            tradeTable.setVisibility(View.VISIBLE);
            nominalText.setVisibility(View.GONE);
            this.stockCode = code;
            this.stockName = name;
            quote.setName(values.get(2));
            quote.setCode(stockCode);
            // Codes of five characters or fewer get market 1 and longer codes get 0. For example,
            // "00700" gives 1 and "600519" gives 0, which decides the full-depth check in
            // updateQuote.
            quote.market = (quote.getStock().getCode().length() <= 5) ? 1 : 0;
            updateQuote(values);
        } catch (Exception e) {
            // Any failure, such as a missing name or code, is logged and the table keeps its
            // previous rows.
            e.printStackTrace();
        }
    }

    public void setTableClientType(String type) {
        // The client-type label starts hidden and is shown once a type is set.
        clientTypeText.setVisibility(View.VISIBLE);
        clientTypeText.setText(type);
    }
}
