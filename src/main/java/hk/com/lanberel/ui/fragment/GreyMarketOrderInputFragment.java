/*
 * Builds and drives an order-entry screen, keeping one OrderInputOrderModel in step with a main
 * input panel and a condition panel that replace each other in a single vertical layout. Typed
 * text flows into the model through readInputs, which runs on every click, on Enter/Done and when
 * a price or quantity field loses focus. refreshViews then writes the model back into every widget
 * and recomputes which controls are enabled. Picker dialogs pass the chosen value to
 * ItemPickerListener, while Buy and Sell set the side and open OrderConfirmDialog. The fragment
 * registers itself with AppSession so onResponse can reset the form once a response carries an
 * order number.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;
import base.AppFragment;
import common.NumberUtils;
import hk.com.lanberel.manager.UiUtils;
import dialog.OrderConfirmDialog;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.ui.activity.SecWebViewActivity;
import hk.com.lanberel.xml.model.ListFilter;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.exchange_master_response_exchange_order_type;
import hk.com.lanberel.xml.model.response;
import s9.ConditionCodeFormatter;
import options.DigitsInputFilter;
import s9.FilterItem;
import app.debug.CallbackDispatcher;
import utility.AmountFormatter;
import util.InputValidator;
import util.OrderTypeRules;

import java.util.ArrayList;
import java.util.Calendar;

public class GreyMarketOrderInputFragment extends AppFragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, OrderInputCallback {
	public static final int DEFAULT_MODE = 0;
	/**
	 * Built once by onCreateView and reused on later calls, so the child views and their listeners
	 * are not inflated twice.
	 */
	public LinearLayout rootLayout = null;

    public View mainView = null;
    public Button orderTypeSelectButton;
    public Button exchangeSelectButton;
    public Button orderValiditySelectButton;
    public Button orderExpiryDateSelectButton;
    public TextView productSelectText;
    public Button currencySelectButton;

    public EditText qtyEditText;
    public TextView productNameText;
    public EditText priceEditText;
    public ImageButton minusQtyButton;
    public ImageButton plusQtyButton;
    public ImageButton minusPriceButton;
    public ImageButton plusPriceButton;
    public ImageButton orderTypeHelpButton;

    public Button conditionPanelButton;
    public Button buyButton;

	public Button sellButton;
    public Button conditionSelectButton;

    public Button cancelConditionButton;
    public Button okConditionButton;
    public ImageButton conditionHelpButton;
    public ImageButton triggerPriceHelpButton;
    public ImageButton stopLimitPriceHelpButton;
    public EditText triggerPriceEditText;
    public EditText stopLimitPriceEditText;

    public ImageView conditionMarker;
    public View conditionView = null;

    public TextView totalAmountText;
    public TextView triggerPriceCaption;
    public TextView stopLimitPriceCaption;

    /**
     * Stays null until getOrderInputModel creates it; until then refreshViews skips everything
     * except the product-dependent Buy/Sell and price-step state at its end.
     */
    public OrderInputOrderModel orderModel = null;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ADJUST_PAN makes the window pan to keep the focused field visible instead of resizing
		// the layout.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		AppSession application = AppSession.instance;
		// Registers this fragment so API responses arrive in onResponse.
		application.setCallback(this);

		// Everything in this block runs only the first time, because rootLayout is then kept in
		// its field and returned as is on later calls.
		if (rootLayout == null) {
			Context context;
			if (container != null) {
				context = container.getContext();
				rootLayout = new LinearLayout(context);
			} else {
				rootLayout = new LinearLayout(ExtendedApplication.getFragmentContext(this));
			}
			rootLayout.setBackgroundColor(Color.TRANSPARENT);

			rootLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float density = UiUtils.getGloableMetrics().density;
			// Converts 40dp to pixels, rounding to the nearest whole pixel: at density 2.0 this is
			// (int) 80.5 = 80, and at density 2.625 it is (int) 105.5 = 105.
			int bottomMarginBufferSize = (int) (40*density + 0.5f);
			params.bottomMargin = bottomMarginBufferSize;
			rootLayout.setLayoutParams(params);

			if (mainView == null) {

				mainView = inflater.inflate(R.layout.view_orderinput_main_greymarket, container, false);

				minusQtyButton = (ImageButton) mainView.findViewById(R.id.minusQtyButton);
				plusQtyButton = (ImageButton) mainView.findViewById(R.id.plusQtyButton);
				minusPriceButton = (ImageButton) mainView.findViewById(R.id.minusPriceButton);
				plusPriceButton = (ImageButton) mainView.findViewById(R.id.plusPriceButton);
				orderTypeHelpButton = (ImageButton) mainView.findViewById(R.id.orderTypeHelpButton);

				exchangeSelectButton = (Button) mainView.findViewById(R.id.exchangeSeletButton);
				currencySelectButton = (Button) mainView.findViewById(R.id.currencySeletButton);
				orderValiditySelectButton = (Button) mainView.findViewById(R.id.orderValiditySelectButton);
				orderTypeSelectButton = (Button) mainView.findViewById(R.id.orderTypeSelectButton);
				orderExpiryDateSelectButton = (Button) mainView.findViewById(R.id.orderExpiryDateSelectbutton);
				buyButton = (Button) mainView.findViewById(R.id.orderinputBuyButton);
				sellButton = (Button) mainView.findViewById(R.id.orderinputSellButton);
				conditionPanelButton = (Button) mainView.findViewById(R.id.conditionPanelButton);
				conditionMarker = (ImageView) mainView.findViewById(R.id.conditionEnabledMarker);

				minusQtyButton.setOnClickListener(this);
				plusQtyButton.setOnClickListener(this);
				minusPriceButton.setOnClickListener(this);
				plusPriceButton.setOnClickListener(this);

				exchangeSelectButton.setOnClickListener(this);
				// These four selectors start disabled; refreshViews later re-enables the
				// expiry-date and validity buttons depending on the model and the package name,
				// while the exchange button is never re-enabled in this code.
				exchangeSelectButton.setEnabled(false);
				orderValiditySelectButton.setEnabled(false);
				orderTypeSelectButton.setEnabled(false);
				orderExpiryDateSelectButton.setEnabled(false);

				if (currencySelectButton != null) {
					currencySelectButton.setOnClickListener(this);
				}
				orderValiditySelectButton.setOnClickListener(this);
				orderTypeSelectButton.setOnClickListener(this);
				orderTypeHelpButton.setOnClickListener(this);
				orderExpiryDateSelectButton.setOnClickListener(this);
				conditionPanelButton.setOnClickListener(this);

				buyButton.setOnClickListener(this);
				sellButton.setOnClickListener(this);

				productSelectText = (TextView) mainView.findViewById(R.id.productSelectEditText);
				priceEditText = (EditText) mainView.findViewById(R.id.priceEditText);
				qtyEditText = (EditText) mainView.findViewById(R.id.qtyEditText);
				priceEditText.setOnFocusChangeListener(this);
				qtyEditText.setOnFocusChangeListener(this);

				priceEditText.setOnEditorActionListener(this);
				qtyEditText.setOnEditorActionListener(this);

				// In derivatives mode the price field is limited by DigitsInputFilter(9) and
				// watched with mode 0; the quantity watcher below uses mode 1.
				if(application.getUserSetting().isDerivativesMode()){
					priceEditText.setFilters(new InputFilter[] { new DigitsInputFilter(9) });
					priceEditText.addTextChangedListener(new GreyMarketAmountWatcher(this, 0));
				}

				// The quantity watcher is skipped for one specific package name, which
				// refreshViews also checks to force the validity and condition buttons on.
				String packageName = this.getActivity().getPackageName();
				if(!packageName.equals("hk.com.lanberel.posang.trade") ) {
					qtyEditText.addTextChangedListener(new GreyMarketAmountWatcher(this, 1));
				}

				// Any failure here, such as the total-amount layout being absent from the inflated
				// view, is printed and ignored, so the screen still opens without the total row.
				try {
					if (application.getUserSetting().SecOrderInputShowTotalAmount()) {
						totalAmountText = (TextView) mainView.findViewById(R.id.totalAmountTextView);
					    View totalAmountLayout = mainView.findViewById(R.id.totalAmountLayout);
					    totalAmountLayout.setVisibility(View.VISIBLE);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				productNameText = (TextView) mainView.findViewById(R.id.productNameTextView);
			}

			if (conditionView == null) {
				conditionView = inflater.inflate(R.layout.view_orderinput_condition_2, container, false);

				cancelConditionButton = (Button) conditionView.findViewById(R.id.cancelConditionButton);
				okConditionButton = (Button) conditionView.findViewById(R.id.okConditionButton);
				conditionHelpButton = (ImageButton) conditionView.findViewById(R.id.conditionHelpButton);
				triggerPriceHelpButton = (ImageButton) conditionView.findViewById(R.id.triggerPriceHelpButton);
				stopLimitPriceHelpButton = (ImageButton) conditionView.findViewById(R.id.stopLimitPriceHelpButton);
				conditionSelectButton = (Button) conditionView.findViewById(R.id.conditionSelectButton);

				cancelConditionButton.setOnClickListener(this);
				okConditionButton.setOnClickListener(this);
				conditionHelpButton.setOnClickListener(this);
				triggerPriceHelpButton.setOnClickListener(this);
				stopLimitPriceHelpButton.setOnClickListener(this);
				conditionSelectButton.setOnClickListener(this);

				triggerPriceEditText = (EditText) conditionView.findViewById(R.id.triggerPriceEditText);
				stopLimitPriceEditText = (EditText) conditionView.findViewById(R.id.stopLimitPriceEditText);
				triggerPriceEditText.setOnFocusChangeListener(this);
				stopLimitPriceEditText.setOnFocusChangeListener(this);

				triggerPriceEditText.setOnEditorActionListener(this);
				stopLimitPriceEditText.setOnEditorActionListener(this);

				triggerPriceCaption = (TextView) conditionView.findViewById(R.id.triggerPriceCaptionTextView);
				stopLimitPriceCaption = (TextView) conditionView.findViewById(R.id.stoplimitPriceCaptionTextView);
			}

			// The two panels are added in order, main then condition, and
			// showConditionPanel(false) makes the main panel the one visible at start.
			rootLayout.setVisibility(View.VISIBLE);
			rootLayout.addView(mainView);
			rootLayout.addView(conditionView);
			showConditionPanel(false);
		}

		// Letting the root take focus in touch mode means neither input field is focused when the
		// screen opens, so onFocusChange does not clear their text right away.
		rootLayout.setFocusableInTouchMode(true);

		priceEditText.clearFocus();
		qtyEditText.clearFocus();
		rootLayout.requestFocus();

		return rootLayout;
	}

	@Override
	public final void onViewShown() {
	}

	@Override
	public final void onViewHidden() {
	}

	/**
	 * Creates the model lazily with defaults: exchange "HKEX", enabled_order_action "12" (which
	 * refreshViews treats as both Buy and Sell allowed), empty product, lot size 0 (which disables
	 * the quantity steppers), empty validity and order type "L".
	 */
	public final OrderInputOrderModel getOrderInputModel() {
		if (orderModel == null) {
			OrderInputOrderModel model = new OrderInputOrderModel();
			model.exchange_code = "HKEX";    /* Initial Exchange: HKEX */
			model.enabled_order_action = "12";
			model.product_code = "";
			model.lot_size = 0;
			model.order_validity = "";
			model.order_type = "L";
			orderModel = model;
		}
		return orderModel;
	}

    /**
     * The filter objects from these four methods shape the lists shown by the validity, order-type
     * and condition pickers in onClick.
     */
    public ListFilter.ListFilterInterface getOrderValidityFilter() {
        return new CallbackDispatcher(9);
    }

    public ListFilter.ListFilterInterface getExchangeOrderTypeFilter() {
        return ListFilter.getDefault();
    }

    public ListFilter.ListFilterInterface getConditionOrderTypeFilter() {
        return new CallbackDispatcher(10);
    }

    public FilterItem[] getDefaultOrderValidity() {
        return FilterItem.getDefault();
    }

	@Override
	public final void onClick(View view) {
		// Input is read before any action, so text typed but not yet committed is already in the
		// model when a stepper, picker or Buy/Sell uses it.
		readInputs();
        UiUtils.hideKeyboard(view);
		OrderInputOrderModel orderInputModel = getOrderInputModel();
		// The steppers pass 1 for minus and 0 for plus to updateQty and updatePrice, then
		// refreshViews writes the new value back into the field.
		if (view == minusQtyButton) {
			orderInputModel.updateQty(1);
			refreshViews();
		} else if (view == plusQtyButton) {
			orderInputModel.updateQty(0);
			refreshViews();
		} else if (view == minusPriceButton) {
			orderInputModel.updatePrice(1);
			refreshViews();
		} else if (view == plusPriceButton) {
			orderInputModel.updatePrice(0);
			refreshViews();
		} else if (view == exchangeSelectButton) {
			// the exchange cannot be changed here
		} else if (view == orderValiditySelectButton) {
            // Labels and values are built as parallel arrays, so the index the dialog reports for
            // a tapped label selects the value at the same index; the last ItemPickerListener
            // argument (0, 1 or 2) tells it which picker was used.
            ArrayList<FilterItem> filters = ListFilter.filterArray(getDefaultOrderValidity(), getOrderValidityFilter());

            ArrayList<String> filterLabels = new ArrayList<String>();
            ArrayList<String> filterKeys = new ArrayList<String>();

            for (FilterItem item : filters) {
                filterKeys.add(item.value);
                filterLabels.add(item.label);
            }

            String[] dialogItems = filterLabels.toArray(new String[filterLabels.size()]);
            String[] filterValues = filterKeys.toArray(new String[filterKeys.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
            builder.setItems(dialogItems, new ItemPickerListener(this, filterValues, 0));
            builder.show();

		} else if (view == orderTypeSelectButton) {
            // The choices are the exchange master's order types for the model's current exchange,
            // passed through the default filter.
            ArrayList<exchange_master_response_exchange_order_type> orderTypeList = ListFilter.filterArray(AppSession.instance.getExchangeMaster().getExchangeOrderType(getOrderInputModel().exchange_code), getExchangeOrderTypeFilter());

            ArrayList<String> filterLabels = new ArrayList<String>();
            ArrayList<String> filterKeys = new ArrayList<String>();

            for (exchange_master_response_exchange_order_type item : orderTypeList) {
                // The key keeps the raw order type, even when it is null or empty, while the label
                // below falls back to "PL".
                filterKeys.add(item.ordertype);

                String ordertype = item.ordertype;
                if(ordertype == null || ordertype.equals("")){
                    ordertype = "PL";
                }

                // Spaces become underscores to form the language key: a type "A B" is looked up as
                // "orderhistory_type_A_B", and an empty type as "orderhistory_type_PL".
                ordertype = ordertype.contains(" ") ? ordertype.replace(" ", "_") : ordertype;
                String key = "orderhistory_type_" + ordertype;

                LanguageManager lm = LanguageManager.instance;
                ordertype = lm.getString(key);

                filterLabels.add(ordertype);
            }

            String[] dialogItems = filterLabels.toArray(new String[filterLabels.size()]);
            String[] filterValues = filterKeys.toArray(new String[filterKeys.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
            builder.setItems(dialogItems, new ItemPickerListener(this, filterValues, 1));
            builder.show();

		} else if (view == orderExpiryDateSelectButton) {
			int start = 0;
			AppSession app = AppSession.instance;
			// The picker's last selectable day offset comes from the user setting unless holidays
			// are included; then it is holiday count plus day offset minus one, so "3" and "10"
			// give 12.
			int end = app.getUserSetting().OrderExpiryDateOffset();
			if(app.getUserSetting().OrderExpiryDateOffsetIncHoliday() > 0){
				String holidayCount = app.getExchangeHolidayCount().getExchangeHolidayCount(getOrderInputModel().exchange_code);
				String calendarOffset = app.getExchangeHolidayCount().getDay_offset();
				// Both strings must parse as integers, otherwise Integer.parseInt throws
				// NumberFormatException.
				end = Integer.parseInt(holidayCount) + Integer.parseInt(calendarOffset) - 1;
			}

			// For "GTW" the range is narrowed to this week's Monday-to-Friday offsets as given by
			// DatePickerHelper.getDayOffset.
			if ("GTW".equals(orderModel.order_validity)) {
				start = DatePickerHelper.getDayOffset(Calendar.MONDAY);
				end = DatePickerHelper.getDayOffset(Calendar.FRIDAY);

				// the start offset is kept only when it lies before the end offset
				if(start < end){

				}
				else{
					start = 0;
				}
			}
			// OrderExpiryDateListener receives the picked date, and the picker offers offsets from
			// start to end.
			DatePickerHelper.show(this.getActivity(),
					new OrderExpiryDateListener(this), start, end);
		} else if (view == conditionPanelButton) {
			// The current condition settings are saved before the panel opens, so Cancel can
			// restore them with restoreConditionOrderSetting.
			orderInputModel.backupConditionOrderSetting();
			showConditionPanel(true);
		} else if (view == buyButton) {
			// A missing GTD or GTW expiry date stops the order here, after validateExpiryDate has
			// shown the alert.
			if (!validateExpiryDate()) {
				return;
			}
			// The fragment re-registers as the session callback so the response to the order
			// confirmed in the dialog is delivered to onResponse.
			AppSession.instance.setCallback(this);

			// The side is set before validInput and before the dialog, which receives the same
			// model object through the orderModel field.
			orderInputModel.bs_flag = "B";
			orderInputModel.validInput();

			OrderConfirmDialog.newInstance(orderModel, "0").show(getFragmentManager(), "");
		} else if (view == sellButton) {
			if (!validateExpiryDate()) {
				return;
			}
			AppSession.instance.setCallback(this);

			orderInputModel.bs_flag = "S";
			orderInputModel.validInput();

			OrderConfirmDialog.newInstance(orderModel, "0").show(getFragmentManager(), "");
		} else if (view == cancelConditionButton) {
			showConditionPanel(false);
			orderInputModel.restoreConditionOrderSetting();
			refreshViews();
		} else if (view == okConditionButton) {
			// The condition panel fields are read here, on OK, rather than in readInputs, which
			// only handles price and quantity.
			showConditionPanel(false);
			String orderType = orderInputModel.condition_code;
			String triggerPrice = triggerPriceEditText.getText().toString();
			String stoplimit_price = stopLimitPriceEditText.getText().toString();
			// The condition code is taken from the model as it stands, while trigger and
			// stop-limit prices are taken from the text fields.
			orderInputModel.saveConditionOrderSetting(orderType, triggerPrice, stoplimit_price);
			refreshViews();
		} else if (view == orderTypeHelpButton) {

            String url = ExtendedApplication.orderTypeHelpUrl;

            // Each help button opens the web view activity on its own URL, with back and close
            // buttons shown and the menu button hidden.
            Intent intent = new Intent(getActivity(), SecWebViewActivity.class);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
            intent.putExtra(SecWebViewActivity.EXTRA_URL, url);

            getActivity().startActivity(intent);

		} else if (view == conditionHelpButton) {

            String url = ExtendedApplication.conditionHelpUrl;

            Intent intent = new Intent(getActivity(), SecWebViewActivity.class);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
            intent.putExtra(SecWebViewActivity.EXTRA_URL, url);

            getActivity().startActivity(intent);
		} else if (view == triggerPriceHelpButton) {
            String url = ExtendedApplication.triggerPriceHelpUrl;

            Intent intent = new Intent(getActivity(), SecWebViewActivity.class);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
            intent.putExtra(SecWebViewActivity.EXTRA_URL, url);

            getActivity().startActivity(intent);
		} else if (view == stopLimitPriceHelpButton) {

            String url = ExtendedApplication.stopLimitPriceHelpUrl;

            Intent intent = new Intent(getActivity(), SecWebViewActivity.class);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
            intent.putExtra(SecWebViewActivity.EXTRA_URL, url);

            getActivity().startActivity(intent);
		} else if (view == conditionSelectButton) {
            // Same parallel label/value arrays as the other pickers, built from the default
            // condition codes through the condition filter, with picker mode 2.
            ArrayList<ConditionCodeFormatter> ccList = ListFilter.filterArray(ConditionCodeFormatter.getDefault(), getConditionOrderTypeFilter());

            ArrayList<String> filterLabels = new ArrayList<String>();
            ArrayList<String> filterKeys = new ArrayList<String>();

            for (ConditionCodeFormatter item : ccList) {
                filterKeys.add(item.code);
                filterLabels.add(item.label);
            }

            String[] dialogItems = filterLabels.toArray(new String[filterLabels.size()]);
            String[] filterValues = filterKeys.toArray(new String[filterKeys.size()]);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Dialog);
            builder.setItems(dialogItems, new ItemPickerListener(this, filterValues, 2));
            builder.show();
		}
	}


	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Search, Done or a hardware Enter key counts as finishing the field.
		boolean isDone = ((actionId == EditorInfo.IME_ACTION_SEARCH)||(actionId == EditorInfo.IME_ACTION_DONE));
		if (isDone || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			// Focus is cleared for any of the four inputs, but the event is consumed only when the
			// field is non-empty; an empty field returns false, so the keyboard stays open and
			// default handling still applies.
			if (view == priceEditText || view == qtyEditText || view == triggerPriceEditText || view == stopLimitPriceEditText) {
                UiUtils.clearInputFocus((EditText) view);
				if (!InputValidator.isEmpty(view.getText().toString())) {
                    UiUtils.hideKeyboard(view);
					// Only price and quantity are copied to the model here, since the condition
					// fields are saved by the OK button.
					if (view == priceEditText || view == qtyEditText) {
						readInputs();
					}
					return true;
				}
			}
		}
		return false;
	}



	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
        UiUtils.hideKeyboard(view);
		// Gaining focus clears the price or quantity field for fresh typing unless the model is in
		// hit-ticks mode, where the existing value is kept.
		if (hasFocus) {
			if (view == priceEditText || view == qtyEditText) {
				if (!getOrderInputModel().useHitTicksMode) {
					((EditText) view).setText("");
				}
			}
		} else if (view.isEnabled()) {
			// Losing focus commits the field only if it is enabled, so a disabled price field does
			// not overwrite the model.
			if (view == priceEditText || view == qtyEditText) {
				readInputs();
			}
		}
	}



	@Override
	public final void onResponse(ApiCallHandle requestHandle, XMLApiResponseMessage response, int callbackId) {
		// check if the order id is created
		if (response != null && response instanceof response) {
			// A response counts as a placed order only if its information text contains
			// "order_no=".
			if (response.information != null && response.information.length() > 0) {
				if (response.information.indexOf("order_no=") != -1) {
					AppSession app = AppSession.instance;
					// The order form is reset only in securities mode, but the views are refreshed
					// in every case.
					if (app.getUserSetting().isSecuritiesMode()) {
						OrderInputOrderModel orderInputModel = getOrderInputModel();
						orderInputModel.resetOrder();
					}
					refreshViews();
				}
			}
		}
	}




	/**
	 * True while the price or quantity field holds focus, which lets callers avoid overwriting
	 * what the user is typing.
	 */
	public boolean isUserEditingOrder() {
		return priceEditText.isFocused() || qtyEditText.isFocused();
	}



	public final void refreshViews() {
		if(orderModel != null) {

			// The model is normalised with validInput before its values are written into the
			// widgets.
			orderModel.validInput();

			// update Exchange
			exchangeSelectButton.setText(orderModel.exchange_code);

			View priceLayout = priceEditText;
			// OrderTypeRules decides whether the current order type takes a price; when it does
			// not, the field is disabled and dimmed to half opacity.
			boolean enabled = OrderTypeRules.isPriceEnabled(orderModel.order_type);
			priceLayout.setEnabled(enabled);

            if(enabled){
                priceLayout.setAlpha(1.f);
            }else{
                priceLayout.setAlpha(0.5f);
            }

			// For "AO" the price shown is "0"; the previous price is saved once in backup_price,
			// and the null check stops later refreshes from overwriting that saved value with "0".
			if(orderModel.order_type.equals("AO")){
				if(orderModel.backup_price == null) {
					orderModel.backup_price = orderModel.price;
				}
                priceEditText.setText("0");
			}else {
                // When leaving "AO", the saved price is restored and cleared only if a product is
                // chosen, otherwise the model's price is shown; for example price "5.1" becomes
                // "0" under AO and returns as "5.1".
                if(orderModel.backup_price != null && !orderModel.product_code.isEmpty()){
					priceEditText.setText(orderModel.backup_price);
                    orderModel.backup_price = null;
                }else{
                	priceEditText.setText(orderModel.price);
                }
			}

			productSelectText.setText(orderModel.product_code);
			qtyEditText.setText(orderModel.qty);

			if (currencySelectButton != null) {
				currencySelectButton.setText(orderModel.ccy);
			}

			// Any parse failure, such as an empty or null quantity or price, ends in the catch,
			// which blanks the total.
			try {

				if(totalAmountText!=null){
					// Thousands separators are removed before parsing: qty "1,000" and price "2.5"
					// give 1000 × 2.5 = 2500.0, which is rounded and then formatted for display.
					String qty = orderModel.qty.replace(",", "");
					String price = orderModel.price.replace(",", "");

					double qtyDouble = Double.parseDouble(qty);
					double priceDouble = Double.parseDouble(price);
					String value = AmountFormatter.format(NumberUtils.round(qtyDouble * priceDouble));

					if(value != null){
						totalAmountText.setText(value);
					}else{
						totalAmountText.setText("");
					}
				}

			} catch (Throwable t) {
				if(totalAmountText != null){
					totalAmountText.setText("");
				}
			}

            String productName = orderModel.getProductNameInCurrentLanguage();

			productNameText.setText(productName);

			// The validity button shows the label for the model's validity code as
			// FilterItem.labelOf returns it.
			orderValiditySelectButton.setText(FilterItem.labelOf(orderModel.order_validity));

			// The expiry-date selector is enabled only for "GTD" or "GTW", the same two codes
			// validateExpiryDate checks; every other validity disables and dims it.
			if ("GTD".equals(orderModel.order_validity)) {
				View orderExpiryDateSelectbutton = orderExpiryDateSelectButton;
	            orderExpiryDateSelectbutton.setEnabled(true);
	            orderExpiryDateSelectbutton.setAlpha(1f);
			} else if ("GTW".equals(orderModel.order_validity)) {
				View orderExpiryDateSelectbutton = orderExpiryDateSelectButton;
	            orderExpiryDateSelectbutton.setEnabled(true);
	            orderExpiryDateSelectbutton.setAlpha(1f);
			} else {
				View orderExpiryDateSelectbutton = orderExpiryDateSelectButton;
	            orderExpiryDateSelectbutton.setEnabled(false);
	            orderExpiryDateSelectbutton.setAlpha(0.5f);
			}

			// Package-specific overrides: one package always enables the validity and condition
			// buttons, another always disables the validity button.
			String packageName = this.getActivity().getPackageName();

			if("hk.com.lanberel.posang.trade".equals(packageName)){
	            orderValiditySelectButton.setEnabled(true);
	            orderValiditySelectButton.setAlpha(1f);

	            conditionPanelButton.setEnabled(true);
	            conditionPanelButton.setAlpha(1f);

	            this.conditionPanelButton.setVisibility(View.VISIBLE);
			}else if("hk.com.lanberel.jasia.trade".equals(packageName)){
	            orderValiditySelectButton.setEnabled(false);
	            orderValiditySelectButton.setAlpha(0.5f);
			}

			this.orderExpiryDateSelectButton.setText(orderModel.order_expiry_date);

			// The order-type label uses the same key building as the picker, so a null or empty
			// type shows the "PL" text.
			String orderType = orderModel.order_type;

			if(orderType == null || orderType.equals("")){
				orderType = "PL";
			}
			orderType = orderType.contains(" ") ? orderType.replace(" ", "_") : orderType;
			String key = "orderhistory_type_" + orderType;

            LanguageManager lm = LanguageManager.instance;
            orderType = lm.getString(key);

			this.orderTypeSelectButton.setText(orderType);

			// With lot size 0, the default for a new model, the quantity steppers are disabled.
			if(orderModel.lot_size == 0) {
				this.plusQtyButton.setEnabled(false);
	            this.plusQtyButton.setAlpha(0.5f);
	            this.minusQtyButton.setEnabled(false);
	            this.minusQtyButton.setAlpha(0.5f);
			} else {
				this.plusQtyButton.setEnabled(true);
	            this.plusQtyButton.setAlpha(1f);
	            this.minusQtyButton.setEnabled(true);
	            this.minusQtyButton.setAlpha(1f);
			}

			AppSession app = AppSession.instance;
			// Without exchange-level condition orders, the condition button is shown only when the
			// condition trade setting equals 20; otherwise its visibility depends on whether the
			// current exchange allows condition orders.
			if (!app.getUserSetting().ExchangeConditionOrderEnabled()) {
				boolean conditionTradeSetting = SettingManager.instance.getConditionTradeSetting() == 20;
                	if (conditionTradeSetting) {
                		View conditionPanelButton2 = this.conditionPanelButton;
		            conditionPanelButton2.setEnabled(true);
		            conditionPanelButton2.setAlpha(1F);
		            this.conditionPanelButton.setVisibility(View.VISIBLE);
             	} else {
             		View conditionPanelButton2 = this.conditionPanelButton;
		            conditionPanelButton2.setEnabled(false);
		            conditionPanelButton2.setAlpha(0.5F);
		            this.conditionPanelButton.setVisibility(View.GONE);
             	}
			} else {
				boolean exchangeConditionEnabled = app.getUserSetting().ConditionOrderEnabledForExchange(orderModel.exchange_code);
				if (exchangeConditionEnabled) {
					View conditionPanelButton2 = this.conditionPanelButton;
		            conditionPanelButton2.setEnabled(true);
		            conditionPanelButton2.setAlpha(1F);

		            this.conditionPanelButton.setVisibility(View.VISIBLE);
				} else {
					View conditionPanelButton2 = this.conditionPanelButton;
		            conditionPanelButton2.setEnabled(false);
		            conditionPanelButton2.setAlpha(0.5F);

		            this.conditionPanelButton.setVisibility(View.GONE);
				}
			}

			// With a condition active the trigger fields are always enabled, and the stop-limit
			// fields are enabled only for "OCO"; with no condition every condition input is
			// disabled and the marker hidden.
			if (orderModel.isConditionEnabled()) {
				conditionMarker.setVisibility(View.VISIBLE);
				if ("OCO".equals(orderModel.condition_code)) {
					View triggerPriceCaption2 = triggerPriceCaption;
		            triggerPriceCaption2.setEnabled(true);
		            triggerPriceCaption2.setAlpha(1F);
					View triggerPriceEditText2 = triggerPriceEditText;
		            triggerPriceEditText2.setEnabled(true);
		            triggerPriceEditText2.setAlpha(1F);
					View stopLimitPriceCaption2 = stopLimitPriceCaption;
		            stopLimitPriceCaption2.setEnabled(true);
		            stopLimitPriceCaption2.setAlpha(1F);
					View stopLimitPriceEditText2 = stopLimitPriceEditText;
		            stopLimitPriceEditText2.setEnabled(true);
		            stopLimitPriceEditText2.setAlpha(1F);
				} else {
					View triggerPriceCaption2 = triggerPriceCaption;
		            triggerPriceCaption2.setEnabled(true);
		            triggerPriceCaption2.setAlpha(1F);
					View triggerPriceEditText2 = triggerPriceEditText;
		            triggerPriceEditText2.setEnabled(true);
		            triggerPriceEditText2.setAlpha(1F);
					View stopLimitPriceCaption2 = stopLimitPriceCaption;
		            stopLimitPriceCaption2.setEnabled(false);
		            stopLimitPriceCaption2.setAlpha(0.5F);
					View stopLimitPriceEditText2 = stopLimitPriceEditText;
		            stopLimitPriceEditText2.setEnabled(false);
		            stopLimitPriceEditText2.setAlpha(0.5F);
				}
			} else {
				conditionMarker.setVisibility(View.GONE);
				View triggerPriceCaption2 = triggerPriceCaption;
	            triggerPriceCaption2.setEnabled(false);
	            triggerPriceCaption2.setAlpha(0.5F);
				View triggerPriceEditText2 = triggerPriceEditText;
	            triggerPriceEditText2.setEnabled(false);
	            triggerPriceEditText2.setAlpha(0.5F);
				View stopLimitPriceCaption2 = stopLimitPriceCaption;
	            stopLimitPriceCaption2.setEnabled(false);
	            stopLimitPriceCaption2.setAlpha(0.5F);
				View stopLimitPriceEditText2 = stopLimitPriceEditText;
	            stopLimitPriceEditText2.setEnabled(false);
	            stopLimitPriceEditText2.setAlpha(0.5F);
			}

			String conditionCode = orderModel.condition_code;
			String displayText = conditionCode;

            // The button shows the label ConditionCodeFormatter returns for the model's condition
            // code.
            displayText = ConditionCodeFormatter.labelOf(displayText);

			conditionSelectButton.setText(displayText);

			triggerPriceEditText.setText(orderModel.trigger_price);
			stopLimitPriceEditText.setText(orderModel.stop_price);

			// The stop-limit caption, field and help button are made INVISIBLE rather than GONE,
			// so they keep their space in the layout; each is null-checked first.
			if (app.getUserSetting().ConditionSLVisible()) {
                if(stopLimitPriceCaption != null) {
                    stopLimitPriceCaption.setVisibility(View.VISIBLE);
                }
                if(stopLimitPriceEditText != null){
                    stopLimitPriceEditText.setVisibility(View.VISIBLE);
                }
                if(stopLimitPriceHelpButton != null){
                    stopLimitPriceHelpButton.setVisibility(View.VISIBLE);
                }
			} else {
                if(stopLimitPriceCaption != null) {
                    stopLimitPriceCaption.setVisibility(View.INVISIBLE);
                }
                if(stopLimitPriceEditText != null){
                    stopLimitPriceEditText.setVisibility(View.INVISIBLE);
                }
                if(stopLimitPriceHelpButton != null){
                    stopLimitPriceHelpButton.setVisibility(View.INVISIBLE);
                }
			}

		}

		// This runs even when orderModel is null and repeats the forced enabling of the condition
		// button for that one package.
		if(getActivity().getPackageName().equals("hk.com.lanberel.posang.trade") ) {
			conditionPanelButton.setEnabled(true);
			conditionPanelButton.setAlpha(1f);
			conditionPanelButton.setVisibility(View.VISIBLE);
		}

				// getOrderInputModel creates the model if needed, so this check always has a
				// model; with no product chosen, Buy, Sell and the price steppers are all
				// disabled.
				if (getOrderInputModel().product_code.isEmpty()) {
					View buyButton2 = buyButton;
		            buyButton2.setEnabled(false);
		            buyButton2.setAlpha(0.5F);
					View sellButton2 = sellButton;
		            sellButton2.setEnabled(false);
		            sellButton2.setAlpha(0.5F);
					View plusPriceButton2 = plusPriceButton;
		            plusPriceButton2.setEnabled(false);
		            plusPriceButton2.setAlpha(0.5F);
					View minusPriceButton2 = minusPriceButton;
		            minusPriceButton2.setEnabled(false);
		            minusPriceButton2.setAlpha(0.5F);
               } else {
                   // enabled_order_action "10" allows only Buy, "11" only Sell, and any other
                   // value, including the default "12", allows both.
                   boolean b = "10".equals(orderModel.enabled_order_action);
                   boolean s = "11".equals(orderModel.enabled_order_action);
                   boolean o = OrderTypeRules.isPriceEnabled(orderModel.order_type);

                   View buyButton2 = buyButton;
                   // b || (!b && !s) reduces to b || !s, so Buy is off only when the value is
                   // "11"; Sell below mirrors this and is off only for "10".
                   buyButton2.setEnabled(b || (!b && !s));
                   if (buyButton2.isEnabled()) {
                       buyButton2.setAlpha(1F);
                   } else {
                       buyButton2.setAlpha(0.5F);
                   }

                   View sellButton2 = sellButton;
                   sellButton2.setEnabled(s || (!s && !b));
                   if (sellButton2.isEnabled()) {
                       sellButton2.setAlpha(1F);
                   } else {
                       sellButton2.setAlpha(0.5F);
                   }

                   View plusPriceButton2 = plusPriceButton;
                   // The price steppers follow the same price-enabled rule that disables the price
                   // field above.
                   plusPriceButton2.setEnabled(o);
                   if(plusPriceButton2.isEnabled()){
                       plusPriceButton2.setAlpha(1F);
                   }else{
                       plusPriceButton2.setAlpha(0.5F);
                   }

                   View minusPriceButton2 = minusPriceButton;
                   minusPriceButton2.setEnabled(o);
                   if(minusPriceButton2.isEnabled()){
                       minusPriceButton2.setAlpha(1F);
                   }else{
                       minusPriceButton2.setAlpha(0.5F);
                   }
               }
	}

	public final void showConditionPanel(boolean b) {
		// Exactly one of the two panels is visible at a time; the other is GONE, so it takes no
		// space.
		if(b) {
			mainView.setVisibility(View.GONE);
			conditionView.setVisibility(View.VISIBLE);
		} else {
			mainView.setVisibility(View.VISIBLE);
			conditionView.setVisibility(View.GONE);
		}
	}

	public final void readInputs() {
		try {
			OrderInputOrderModel orderInputModel = getOrderInputModel();

			// Text is trimmed and then normalised by updatePrice(2) and updateQty(2); if either
			// step throws, the exception is printed and whatever was already assigned stays in the
			// model.
			orderInputModel.price = priceEditText.getText().toString().trim();
			orderInputModel.qty = qtyEditText.getText().toString().trim();
			orderInputModel.updatePrice(2);
			orderInputModel.updateQty(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean validateExpiryDate() {
		try {
			// Only "GTD" and "GTW" need an expiry date; a null or empty date shows the matching
			// alert and returns false.
			if ("GTD".equals(orderModel.order_validity)) {
				if (orderModel.order_expiry_date == null || orderModel.order_expiry_date.isEmpty()) {
				    DatePickerHelper.showAlert(this.getActivity(), R.string.alert_empty_date_gtd);

					return false;
				}
			} else if ("GTW".equals(orderModel.order_validity)) {
				if (orderModel.order_expiry_date == null || orderModel.order_expiry_date.isEmpty()) {
				    DatePickerHelper.showAlert(this.getActivity(), R.string.alert_empty_date_gtw);
					return false;
				}
			}
		} catch (Throwable e) {
			// Any exception, such as orderModel still being null, is printed and then treated as
			// valid, so the method returns true.
			e.printStackTrace();
		}
		return true;
	}

}
