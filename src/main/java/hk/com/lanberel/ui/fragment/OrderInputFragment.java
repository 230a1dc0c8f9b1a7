/*
 * Drives a stock order-entry screen: it binds the input views, reacts to product choice and quote
 * data, and keeps the price, quantity, maximum buy quantity and order total in step. onCreateView
 * must bind the view fields before onActivityCreated wires listeners to them, and
 * setPortfolioDataResponse should run before onActivityCreated so buying power can be read.
 * onProductSelected resets the form, fills the shared ConditionSettings and the order model, then
 * broadcasts CNReloadStock; the quote that comes back reaches setDataList, which fills name, price
 * and lot size and derives the maximum buy quantity. updateMaxQuantity recomputes the same figures
 * after converting buying power by the currency rate in the portfolio's cash positions. Two
 * broadcast receivers are registered per view lifetime and released in onDestroyView.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import listener.ClearOnTouchListener;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.AlertOkListener;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.uiview.PressedEffectButton;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.exchange_master_response_exchange_order_type;
import hk.com.lanberel.xml.model.portfolio_response;
import hk.com.lanberel.xml.model.portfolio_response_cash;
import hk.com.lanberel.xml.model.portfolio_response_product;
import hk.com.lanberel.xml.model.product_lite_response_product;

import java.util.ArrayList;
import java.util.HashMap;

import session.ProductSpecCache;
import ia.ProductSpecType;
import base.AppFragment;
import utility.AmountFormatter;
import receiver.ReceiverRegistrar;
import presenter.OrderInputPresenter;
import presenter.OrderInputView;
import core.BroadcastHelper;
import core.OrderSubmitter;
import condition.ConditionSettings;
import session.AppSession;
import util.OrderTypeRules;

/**
 * Order-input screen that also serves as the OrderInputView handed to its presenter; most state is
 * public and is read and written by the listener classes and static helpers that receive this
 * fragment.
 */
public final class OrderInputFragment extends AppFragment implements OrderInputView {

    public View rootView;
    /**
     * Built with this fragment as its view; it is also installed as the stock code field's editor
     * action listener.
     */
    public OrderInputPresenter presenter = new OrderInputPresenter(this);
    public PressedEffectButton orderValidityButton;
    public PressedEffectButton orderTypeButton;
    public RelativeLayout priceMinusLayout;
    public RelativeLayout pricePlusLayout;
    public RelativeLayout amountMinusLayout;
    public RelativeLayout amountPlusLayout;
    public EditText stockCodeEdit;
    public EditText priceEdit;
    public EditText quantityEdit;
    public PressedEffectButton positionChoice1Button;
    public PressedEffectButton positionChoice2Button;
    public PressedEffectButton positionChoice3Button;
    public PressedEffectButton positionChoice4Button;
    public PressedEffectButton conditionSelectButton;
    public EditText triggerPriceEdit;
    public EditText stopLimitPriceEdit;
    public PressedEffectButton buyButton;
    public PressedEffectButton sellButton;
    public LinearLayout inputDetailLayout;
    public PressedEffectButton confirmButton;
    public PressedEffectButton conditionButton;
    public LinearLayout conditionDetailLayout;
    public TextView titleView;
    public TextView totalCashView;
    public ImageButton helpButton;
    public TextView quantityDisplay;
    public TextView endView;

    public String stockCodeText;
    public String amountText;
    public String priceText;
    /**
     * Maximum buy quantity in shares as text, equal to buyQuantity times lotMultiplier; reset to
     * "0" at the start of each setDataList call.
     */
    public String totalAmount;
    public String productCode;
    public String productName;
    public String amountPreset;
    /**
     * Replaced only when a portfolio response carries a non-null product_pos list.
     */
    public ArrayList<portfolio_response_product> portfolioProducts;

    /**
     * Maximum buy quantity in lots: the whole shares that availableCash buys at the current price,
     * divided by lotMultiplier with integer division.
     */
    public int buyQuantity;
    /**
     * Lots available on the sell side; setAmount reads it when side is not "Buy".
     */
    public int sellQuantity;
    /**
     * Buying power used to size buy orders; negative values are clamped to zero after each read in
     * onActivityCreated and onProductSelected.
     */
    public double availableCash = 0.0d;
    /**
     * Shares per lot; starts at 1 so quantities stay as entered until a lot size arrives.
     */
    public int lotMultiplier = 1;
    /**
     * Lot size as text; updateMaxQuantity parses it into lotMultiplier, and updateStockCode
     * overrides it for the "us" and "sha" markets.
     */
    public String lotSize;
    public String market;

    public String orderType;
    /**
     * Starts as "Buy" and is compared against "Buy" exactly, with that capitalisation.
     */
    public String side;
    public String[] sideLabels;
    public String[] quantityLabels;
    public String[] amountLabels;
    public String defaultQuantity;
    /**
     * Set to "input" on first setup; highlightSideButtons recolours the confirm button only while
     * it equals "input".
     */
    public String inputMode;
    public String exchangeCode;
    /**
     * Receives the product code, exchange code and name as a product is chosen and its quote
     * arrives.
     */
    public OrderInputOrderModel orderModel = new OrderInputOrderModel();
    /**
     * Order-type codes for the chosen product's exchange; productOptionNames holds their display
     * names at the same indexes, so both arrays always have the same length.
     */
    public String[] productOptions = new String[0];
    public String[] productOptionNames = new String[0];
    public String orderTypeCode = "";
    public String triggerPrice;
    public String stopLimitPrice;
    public String[] validityItems;

    /**
     * Set when a product is chosen so the next matching quote fills the price and presses the
     * current side button; updateStockCode clears it.
     */
    public boolean autoFillPending = false;
    /**
     * The constructor's second argument selects the receiver's behaviour; this one is registered
     * for CNReloadPrice and the next for CNChangedConditionalOrder.
     */
    public final FragmentReceiver priceReceiver = new FragmentReceiver(this, 1);
    public final FragmentReceiver orderReceiver = new FragmentReceiver(this, 0);


    public String pendingStockCode = "";

    /**
     * Stays null until setPortfolioDataResponse runs; updateMaxQuantity does nothing while it is
     * null.
     */
    public portfolio_response portfolio = null;

    /**
     * Theme attribute of the colour that marks the current side, switched between bid and ask
     * colours by highlightSideButtons.
     */
    public int selectedColorAttr;
    /**
     * Stock code text size in scaled pixels, the value AutoSizeTextWatcher works from.
     */
    public float baseTextSize;
    /**
     * The root view is reused across view recreation, so listeners and defaults are set up only
     * once per fragment instance.
     */
    public boolean initialized = false;

    /**
     * Returns an empty string when the view has not been bound yet.
     */
    public String getStockCode() {
        return this.stockCodeEdit != null ? this.stockCodeEdit.getText().toString() : "";
    }


    /**
     * The response is dereferenced directly and must not be null; a null product list keeps the
     * previous one.
     */
    public void setPortfolioDataResponse(portfolio_response response) {
        this.portfolio = response;
        ArrayList<portfolio_response_product> productPos = response.product_pos;
        if (productPos != null) {
            portfolioProducts = productPos;
        }

    }

    public void setStreamingQuoteData(ProductSpecType data) {

    }

    @Override
    public final void onReset() {

    }

    @Override
    public final void onSelectionCleared() {

    }

    @Override
    public final void onRefresh() {

    }


    /**
     * One-time setup runs under the initialized flag, but the price receiver is registered on
     * every call so that each onDestroyView has a registration to release.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.initialized) {
            this.selectedColorAttr = R.attr.cn_trade_condition_bid_background_color;
            // Packages that isSpecialBrand matches keep the layout's own backgrounds for the buy
            // and confirm buttons.
            if (!isSpecialBrand()) {
                int bidColor = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_condition_bid_background_color);
                this.buyButton.setBackgroundColor(bidColor);
                this.confirmButton.setBackgroundColor(bidColor);
            }
            this.stockCodeEdit.setFocusable(true);
            this.side = "Buy";
            this.inputMode = "input";
            if (SettingManager.instance.getLanguageSetting() == 201) {
                this.endView.setVisibility(View.GONE);
            }
            // Trigger and stop-limit prices start disabled and at half opacity.
            this.triggerPriceEdit.setEnabled(false);
            this.triggerPriceEdit.setAlpha(0.5f);
            this.stopLimitPriceEdit.setEnabled(false);
            this.stopLimitPriceEdit.setAlpha(0.5f);

            titleView.setText(R.string.CN_trade_input_available);

            // The market string is compared by updateStockCode and updateMaxQuantity and is
            // forwarded in the CNReloadStock broadcast.
            this.market = getArguments().getString("currentMarket");

            this.totalAmount = "0";
            this.defaultQuantity = "0";
            this.quantityDisplay.setText("0");

            // The watcher's second argument tells the price field (0) from the quantity field (1).
            this.priceEdit.addTextChangedListener(new InputTextWatcher(this, 0));
            this.quantityEdit.addTextChangedListener(new InputTextWatcher(this, 1));

            // One listener class serves every button, switching on its code: 0 order type, 1 to 4
            // the position choices, 5 buy, 6 sell, 7 confirm, 8 condition, 9 condition select, 10
            // help, and 11 to 14 the price and amount steppers.
            this.priceMinusLayout.setOnClickListener(new OrderInputClickListener(this, 11));
            this.pricePlusLayout.setOnClickListener(new OrderInputClickListener(this, 12));
            this.amountMinusLayout.setOnClickListener(new OrderInputClickListener(this, 13));
            this.amountPlusLayout.setOnClickListener(new OrderInputClickListener(this, 14));
            this.stockCodeEdit.setOnTouchListener(new ClearOnTouchListener(this, 2));
            // The code typed in the field is looked up when the keyboard's action key is pressed.
            this.stockCodeEdit.setOnEditorActionListener(this.presenter);

            // Converts the field's pixel text size to scaled pixels; for example 42 px at a
            // scaledDensity of 3 gives 14.
            this.baseTextSize = this.stockCodeEdit.getTextSize() / getResources().getDisplayMetrics().scaledDensity;

            this.stockCodeEdit.addTextChangedListener(new AutoSizeTextWatcher(this));

            this.orderValidityButton.setOnClickListener(new OrderValidityClickListener(this));
            this.orderTypeButton.setOnClickListener(new OrderInputClickListener(this, 0));

            this.positionChoice1Button.setOnClickListener(new OrderInputClickListener(this, 1));
            this.positionChoice2Button.setOnClickListener(new OrderInputClickListener(this, 2));
            this.positionChoice3Button.setOnClickListener(new OrderInputClickListener(this, 3));
            this.positionChoice4Button.setOnClickListener(new OrderInputClickListener(this, 4));


            this.buyButton.setOnClickListener(new OrderInputClickListener(this, 5));
            this.sellButton.setOnClickListener(new OrderInputClickListener(this, 6));

            this.confirmButton.setOnClickListener(new OrderInputClickListener(this, 7));

            // A missing portfolio or unparsable buying power is caught here, and availableCash
            // keeps its previous value (0 on first setup).
            try {
                this.availableCash = Double.parseDouble(this.portfolio.avail_pp_e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (this.availableCash < 0.0d) {
                this.availableCash = 0.0d;
            }

            // Only the condition button's visibility depends on the flag; its click listener is
            // still attached below.
            if (!ExtendedApplication.conditionalOrderEnabled) {
                this.conditionButton.setVisibility(View.GONE);
            }

            this.conditionButton.setOnClickListener(new OrderInputClickListener(this, 8));
            this.conditionSelectButton.setOnClickListener(new OrderInputClickListener(this, 9));
            this.helpButton.setOnClickListener(new OrderInputClickListener(this, 10));

            this.initialized = true;
        }

        IntentFilter filter = new IntentFilter("CNReloadPrice");
        ReceiverRegistrar.register(BroadcastHelper.getGlobalContext(), this.priceReceiver, filter);
    }

    /**
     * The condition-order receiver is registered before the inflation check, so it is registered
     * on every call.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every onCreateView call, even when rootView is reused. onDestroyView
        // unregisters this receiver, which keeps the two calls paired.
        IntentFilter filter = new IntentFilter("CNChangedConditionalOrder");
        ReceiverRegistrar.register(BroadcastHelper.getGlobalContext(), this.orderReceiver, filter);

        // Inflates and binds views once; later calls return the same root view with the fields
        // already bound.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.view_cn_trade_input, container, false);
            this.quantityDisplay = this.rootView.findViewById(R.id.inputTradeTextView4);

            this.endView = this.rootView.findViewById(R.id.inputEnd);
            this.orderValidityButton = this.rootView.findViewById(R.id.orderValidityButton);
            this.orderTypeButton = this.rootView.findViewById(R.id.orderTypeButton);
            this.priceMinusLayout = this.rootView.findViewById(R.id.input_price_minus);
            this.pricePlusLayout = this.rootView.findViewById(R.id.input_price_plus);
            this.amountMinusLayout = this.rootView.findViewById(R.id.input_amount_minus);
            this.amountPlusLayout = this.rootView.findViewById(R.id.input_amount_plus);
            this.stockCodeEdit = this.rootView.findViewById(R.id.inputEditText1);
            this.priceEdit = this.rootView.findViewById(R.id.inputEditText2);
            this.quantityEdit = this.rootView.findViewById(R.id.inputEditText3);
            this.positionChoice1Button = this.rootView.findViewById(R.id.position_choice1);
            this.positionChoice2Button = this.rootView.findViewById(R.id.position_choice2);
            this.positionChoice3Button = this.rootView.findViewById(R.id.position_choice3);
            this.positionChoice4Button = this.rootView.findViewById(R.id.position_choice4);

            this.conditionSelectButton = this.rootView.findViewById(R.id.conditionSelectButton);
            this.triggerPriceEdit = this.rootView.findViewById(R.id.triggerPriceEditText);
            this.stopLimitPriceEdit = this.rootView.findViewById(R.id.stopLimitPriceEditText);
            this.buyButton = this.rootView.findViewById(R.id.infoButtonBuy);
            this.sellButton = this.rootView.findViewById(R.id.infoButtonSell);
            this.confirmButton = this.rootView.findViewById(R.id.confirmButton);
            this.conditionButton = this.rootView.findViewById(R.id.conditionButton);
            this.totalCashView = this.rootView.findViewById(R.id.totalCashValue);
            this.titleView = this.rootView.findViewById(R.id.inputTitle);
            this.inputDetailLayout = this.rootView.findViewById(R.id.inputDetailLayout);
            this.conditionDetailLayout = this.rootView.findViewById(R.id.conditionDetail);

            this.helpButton = this.rootView.findViewById(R.id.helpImage);
        }
        return this.rootView;
    }

    /**
     * Order matters here: the old form, bid/ask data and ConditionSettings are cleared before the
     * new product's values are written, and CNReloadStock is sent last so the quote that answers
     * it finds the product code, exchange code and autoFillPending already set.
     */
    @Override
    public final void onProductSelected(product_lite_response_product product) {
        this.stockCodeEdit.setText("");
        this.priceEdit.setText("");
        this.quantityEdit.setText("");
        this.quantityDisplay.setText("0");
        this.totalCashView.setText("");
        BroadcastHelper.getGlobalContext().sendBroadcast(new Intent("clearBidAskData"));
        ConditionSettings.getInstance().clear();

        OrderSubmitter.setProduct(product);
        this.orderModel.product_code = this.productCode = product.product_code;
        this.orderModel.exchange_code = this.exchangeCode = product.exchange_code;
        ArrayList<String> types = new ArrayList<>();
        // Collects the exchange's order-type codes and maps each to a display name through
        // OrderTypeRules.
        for (exchange_master_response_exchange_order_type type : AppSession.instance.getExchangeMaster().getExchangeOrderType(this.exchangeCode)) {
            types.add(type.ordertype);
        }
        this.productOptions = types.toArray(new String[0]);
        this.productOptionNames = new String[this.productOptions.length];
        for (int j = 0; j < this.productOptions.length; j++) {
            this.productOptionNames[j] = OrderTypeRules.displayName(this.productOptions[j]);
        }
        ConditionSettings.getInstance().setProduct_code(product.product_code);
        this.orderModel.product_name = this.productName = product.name;
        ConditionSettings.getInstance().setProduct_name(this.productName);
        ConditionSettings.getInstance().setExchange_code(product.exchange_code);
        // The field shows code and name separated by two spaces, for example "00005  NAME".
        String stockText = product.product_code + "  " + this.productName;
        this.stockCodeEdit.setText(stockText);

        // A null lot size leaves lotSize and lotMultiplier as they were; otherwise the text must
        // parse as an int.
        String lotSizeStr = product.lot_size;
        if (lotSizeStr != null) {
            this.lotSize = lotSizeStr;
            this.lotMultiplier = Integer.parseInt(lotSizeStr);
        }

        // Buying power is read from the shared ConditionSettings here rather than from the
        // portfolio.
        this.availableCash = Double.parseDouble(ConditionSettings.getInstance().getTotal_cash());
        if (this.availableCash < 0.0d) this.availableCash = 0.0d;
        // The new product's quote fills the price and the lot size.
        this.autoFillPending = true;
        Intent intent = BroadcastHelper.buildIntent("CNReloadStock", "currentMarket", this.market);
        BroadcastHelper.getGlobalContext().sendBroadcast(intent);
    }


    /**
     * Pairs with the registrations in onActivityCreated and onCreateView, which run again for the
     * next view.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        BroadcastHelper.getGlobalContext().unregisterReceiver(this.priceReceiver);
        // Unregistering a receiver that is not registered throws, so the exception is swallowed.
        try {
            BroadcastHelper.getGlobalContext().unregisterReceiver(this.orderReceiver);
        } catch (Exception ignored) {
        }

    }

    /**
     * Fills the quantity field with a fraction of the maximum lots for the current side. The
     * fraction is taken in whole lots before multiplying by lotMultiplier, so the result is always
     * a whole number of lots; for example 10 buy lots at 100 shares per lot with "third" gives 10
     * / 3 = 3 lots, so 300. An unknown type leaves the field unchanged.
     */
    public void setAmount(String amountType) {
        if (removeCommas(this.quantityDisplay.getText().toString()) != null) {
            int qty = 0;
            switch (amountType) {
                case "third":
                    if (this.side.equals("Buy")) {
                        qty = this.buyQuantity / 3;
                    } else {
                        qty = this.sellQuantity / 3;
                    }
                    this.quantityEdit.setText(AmountFormatter.format(3, "" + qty * this.lotMultiplier));
                    return;
                case "all":
                    if (this.side.equals("Buy")) {
                        qty = this.buyQuantity;
                    } else {
                        qty = this.sellQuantity;
                    }
                    this.quantityEdit.setText(AmountFormatter.format(3, "" + qty * this.lotMultiplier));
                    return;
                case "half":
                    if (this.side.equals("Buy")) {
                        qty = this.buyQuantity / 2;
                    } else {
                        qty = this.sellQuantity / 2;
                    }
                    this.quantityEdit.setText(AmountFormatter.format(3, "" + qty * this.lotMultiplier));
                    return;
                case "fourth":
                    if (this.side.equals("Buy")) {
                        qty = this.buyQuantity / 4;
                    } else {
                        qty = this.sellQuantity / 4;
                    }
                    this.quantityEdit.setText(AmountFormatter.format(3, "" + qty * this.lotMultiplier));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Gives the selected colour to one position button and the normal colour to the other three:
     * "all" selects button 1, "half" button 2, "third" button 3 and "fourth" button 4; any other
     * type changes nothing.
     */
    public void setSelectbutton(String type) {
        switch (type) {
            case "third":
                this.positionChoice1Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice2Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice3Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_selected_background_color));
                this.positionChoice4Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                break;
            case "fourth":
                this.positionChoice1Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice2Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice3Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice4Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_selected_background_color));
                break;
            case "half":
                this.positionChoice1Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice2Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_selected_background_color));
                this.positionChoice3Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice4Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                break;
            case "all":
                this.positionChoice1Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_selected_background_color));
                this.positionChoice2Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice3Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                this.positionChoice4Button.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.getFragmentContext(this), R.attr.cn_trade_input_textview_background_color));
                break;
        }
    }

    /**
     * Applies a quote, keyed by field number, only when its fields 10001 and 10000 equal the
     * current product and exchange codes, so onProductSelected must have set both first;
     * updateStockCode runs whether or not they match.
     */
    public void setDataList(HashMap<Integer, String> quoteFields) {
        this.totalAmount = "0";
        this.conditionButton.setEnabled(true);
        if (this.productCode.equals(quoteFields.get(10001)) && this.exchangeCode.equals(quoteFields.get(10000))) {
            // With localised names on, field 2 is used for app language 1 or the US exchange;
            // otherwise the cached spec value is tried first and field 2 is the fallback.
            if (ExtendedApplication.localizedNameEnabled) {
                if (LanguageManager.instance.getCurrentAppLangauge() == 1 || this.exchangeCode.equalsIgnoreCase("US")) {
                    this.productName = quoteFields.get(2);
                } else {
                    this.productName = ProductSpecCache.getInstance().getSpecValue(quoteFields, 25);
                    if (this.productName == null) {
                        this.productName = quoteFields.get(2);
                    }
                }
            } else {
                this.productName = quoteFields.get(2);
            }
            if (this.productName == null) {
                this.productName = "";
            }
            this.priceText = quoteFields.get(1);

            // During auto-fill only text made of digits, dots and commas is copied into the price
            // field; anything else, including an empty price, writes "0".
            if (this.autoFillPending) {
                if (this.priceText != null && !this.priceText.isEmpty() && this.priceText.matches("[0-9.,]+")) {
                    this.priceEdit.setText(this.priceText);
                } else {
                    this.priceEdit.setText("0");
                }
            }

            // Worked example: availableCash 10000 and price "12.5" give 800 shares; with field 9
            // as "100", lotMultiplier is 100, buyQuantity is 800 / 100 = 8 lots and totalAmount is
            // "800".
            this.lotSize = quoteFields.get(9);
            double price = Double.parseDouble(removeCommas(this.priceText));
            double quantity = this.availableCash / price;
            double lotSizeDouble = Double.parseDouble(this.lotSize);
            this.lotMultiplier = (int) lotSizeDouble;
            this.buyQuantity = ((int) quantity) / this.lotMultiplier;
            this.totalAmount = "" + (this.buyQuantity * this.lotMultiplier);
            // The maximum is shown only on the buy side.
            if (this.side.equals("Buy")) {
                this.quantityDisplay.setText(AmountFormatter.format(3, this.totalAmount));
            }
            this.positionChoice1Button.setEnabled(true);
            this.positionChoice2Button.setEnabled(true);
            this.positionChoice3Button.setEnabled(true);
            this.positionChoice4Button.setEnabled(true);
            // A stored amount preset is re-applied so the quantity follows the new maximum.
            if (this.amountPreset != null) {
                setAmount(this.amountPreset);
            }
            // Pressing the current side button runs its click handling for the freshly loaded
            // product; autoFillPending is cleared later by updateStockCode.
            if (this.autoFillPending) {
                if (this.side.equals("Buy")) {
                    this.buyButton.performClick();
                } else {
                    this.sellButton.performClick();
                }
            }
            // An initPrice extra on the activity's intent overrides the price on every matching
            // quote.
            if (getActivity().getIntent().getStringExtra("initPrice") != null) {
                this.priceEdit.setText(getActivity().getIntent().getStringExtra("initPrice"));
            }
        }
        updateStockCode(this.productCode, this.productName);
    }

    /**
     * Only GTD and GTW validities are checked: each needs a non-empty expiry date, and a missing
     * one shows the matching alert and fails. Other validities pass, a null order fails, and any
     * throwable during the checks is logged and treated as a failure.
     */
    public final boolean validateOrder(OrderInputOrderModel order) {
        if (order == null) {
            return false;
        }
        try {
            if ("GTD".equals(order.order_validity)) {
                if (order.order_expiry_date == null || order.order_expiry_date.isEmpty()) {
                    DatePickerHelper.showAlert(getActivity(), R.string.alert_empty_date_gtd);
                    return false;
                }
            } else if ("GTW".equals(order.order_validity)) {
                if (order.order_expiry_date == null || order.order_expiry_date.isEmpty()) {
                    DatePickerHelper.showAlert(getActivity(), R.string.alert_empty_date_gtw);
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when the package name contains any one of three substrings; the same substrings choose
     * the colouring branches in highlightSideButtons.
     */
    public static boolean isSpecialBrand() {
        return ExtendedApplication.instance.getPackageName().contains("elong")
                || ExtendedApplication.instance.getPackageName().contains("rsl")
                || ExtendedApplication.instance.getPackageName().contains("geosec");
    }

    /**
     * Strips every comma, so "1,234.5" becomes "1234.5" for Double.parseDouble.
     */
    public static String removeCommas(String str) {
        try {
            return str.replaceAll(",", "");
        } catch (NumberFormatException e) {
            return "NAN";
        }
    }

    /**
     * Rewrites the stock field only when it is blank or an auto-fill is pending, using a single
     * space between code and name. The field is cleared only when code and name are both non-null
     * and empty. The market override sets lotSize only; lotMultiplier changes when
     * updateMaxQuantity next parses it.
     */
    public final void updateStockCode(String code, String name) {
        if (stockCodeEdit.getText().toString().trim().length() == 0 || autoFillPending) {
            if (code == null || name == null || code.length() != 0 || name.length() != 0) {
                stockCodeEdit.setText(code + " " + name);
            } else {
                stockCodeEdit.setText("");
            }
            autoFillPending = false;
            productName = name;
            orderModel.product_name = productName;
        }
        if (market.equalsIgnoreCase("us")) {
            lotSize = "1";
        } else if (market.equalsIgnoreCase("sha")) {
            lotSize = "100";
        }
    }

    // Converts the buying power into the market's currency and recomputes the order total and maximum buy quantity
    public static void updateMaxQuantity(OrderInputFragment orderInputFragment, String selectedPrice, String quantity) {
        // Picks the currency for the market; markets other than HKEX, SHA, SZA and US use "0",
        // which is compared against each cash position's ccy.
        if (orderInputFragment.portfolio != null) {
            String s;
            String s1 = "";

            if (orderInputFragment.market.equals("HKEX")) {
                s = "HKD";
            } else if (orderInputFragment.market.equals("SHA") || orderInputFragment.market.equals("SZA")) {
                s = "CNY";
            } else if (orderInputFragment.market.equals("US")) {
                s = "USD";
            } else {
                s = "0";
            }
            // Finds the rate of the market's currency; if several cash positions match, the last
            // one wins.
            for (int i = 0; i < orderInputFragment.portfolio.cash_pos.size(); i++) {
                portfolio_response_cash accPresp = orderInputFragment.portfolio.cash_pos.get(i);
                if (s.equals(accPresp.ccy)) {
                    s1 = accPresp.rate;
                }
            }

            // Without a rate the maximum buy and total amount are zeroed and the method stops,
            // leaving the total cash view as it was.
            if (s1.length() <= 0) {
                orderInputFragment.totalAmount = "0";
                orderInputFragment.buyQuantity = 0;
                orderInputFragment.quantityDisplay.setText(AmountFormatter.format(3, "0"));
                return;
            }

            // Converts buying power into the market currency, for example 5000 at a rate of 2
            // gives 2500; a null value keeps the previous availableCash.
            String s2 = orderInputFragment.portfolio.avail_pp_e;
            if (s2 != null) {
                orderInputFragment.availableCash = Double.parseDouble(s2)/ Double.parseDouble(s1);
            }

            // Order total to two decimals, for example quantity 300 at price 12.5 gives "3750.00";
            // unparsable input is logged and the view is left unchanged.
            try {
                double qty = Double.parseDouble(quantity);
                double price = Double.parseDouble(selectedPrice);
                double amt= qty * price;
                String totalText = String.format("%.2f", amt);
                orderInputFragment.totalCashView.setText(AmountFormatter.format(3, totalText));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Continuing the example, 2500 / 12.5 = 200 shares; with lotSize "100" that is 2 lots,
            // so totalAmount becomes "200".
            if (orderInputFragment.side.equals("Buy")) {
                try {
                    double price = Double.parseDouble(selectedPrice);
                    double maxQ = orderInputFragment.availableCash / price;

                    orderInputFragment.lotMultiplier = (int) Double.parseDouble(orderInputFragment.lotSize);

                    orderInputFragment.buyQuantity = (int) maxQ / orderInputFragment.lotMultiplier;

                    orderInputFragment.totalAmount = "" + (orderInputFragment.buyQuantity * orderInputFragment.lotMultiplier);
                    orderInputFragment.quantityDisplay.setText(AmountFormatter.format(3, orderInputFragment.totalAmount));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Colours the buy and sell buttons for a side given in lower case, "buy" or "sell", which
     * differs from the capitalised side field; any other value changes nothing. All six theme
     * colours are resolved up front, and the package-name checks choose between text size, text
     * colour or theme bid/ask styling.
     */
    public static void highlightSideButtons(OrderInputFragment fragment, String side) {
        int selectedColor = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_input_selected_button);
        int unselectedColor = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_input_unselected_button);
        int elongSelected = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_input_elong_selected_button);
        int geosecRedSelected = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_input_geosec_red_selected_button);
        int bidColor = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_condition_bid_background_color);
        int askColor = DatePickerHelper.getThemeColor(ExtendedApplication.instance, R.attr.cn_trade_condition_ask_background_color);

        if (side.equals("buy")) {
            if (ExtendedApplication.instance.getPackageName().contains("geosec")) {
                fragment.sellButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                fragment.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                fragment.buyButton.setBackgroundColor(selectedColor);
                fragment.sellButton.setBackgroundColor(unselectedColor);
            } else if (ExtendedApplication.instance.getPackageName().contains("rsl")) {
                fragment.buyButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                fragment.sellButton.setTextColor(Color.parseColor("#FF000000"));
                fragment.buyButton.setBackgroundColor(selectedColor);
                fragment.sellButton.setBackgroundColor(unselectedColor);
            } else {
                fragment.buyButton.setBackgroundColor(bidColor);
                fragment.sellButton.setBackgroundColor(unselectedColor);
                fragment.selectedColorAttr = R.attr.cn_trade_condition_bid_background_color;
                if (fragment.inputMode.equals("input")) {
                    fragment.confirmButton.setBackgroundColor(bidColor);
                }
            }
        } else if (side.equals("sell")) {
            // The package substring tested first on the sell path differs from the one tested
            // first on the buy path.
            if (ExtendedApplication.instance.getPackageName().contains("elong")) {
                fragment.buyButton.setBackgroundColor(unselectedColor);
                fragment.sellButton.setBackgroundColor(elongSelected);
            } else if (ExtendedApplication.instance.getPackageName().contains("rsl")) {
                fragment.sellButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                fragment.buyButton.setTextColor(Color.parseColor("#FF000000"));
                fragment.buyButton.setBackgroundColor(unselectedColor);
                fragment.sellButton.setBackgroundColor(selectedColor);
            } else {
                fragment.buyButton.setBackgroundColor(unselectedColor);
                fragment.sellButton.setBackgroundColor(askColor);
                fragment.selectedColorAttr = R.attr.cn_trade_condition_ask_background_color;
                if (fragment.inputMode.equals("input")) {
                    fragment.confirmButton.setBackgroundColor(askColor);
                }
            }

            // This check runs after the if-else chain, so a package that matches it ends with
            // these sizes and colours even after the default branch has set selectedColorAttr and
            // the confirm colour.
            if (ExtendedApplication.instance.getPackageName().contains("geosec")) {
                fragment.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                fragment.sellButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
                fragment.buyButton.setBackgroundColor(unselectedColor);
                fragment.sellButton.setBackgroundColor(geosecRedSelected);
            }
        }
    }

    /**
     * Shows the input warning with a single OK button whose listener is built with code 4.
     */
    public static void showInputWarning(OrderInputFragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(R.string.CN_trade_input_warning_message);
        builder.setPositiveButton(R.string.alert_ok_title, new AlertOkListener(4));
        builder.show();
    }
}
