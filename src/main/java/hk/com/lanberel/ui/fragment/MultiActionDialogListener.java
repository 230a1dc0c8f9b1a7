/*
 * Handles taps on the app's list dialogs with one listener whose integer action, fixed at
 * construction, picks the work to do. Each action casts target to the type it needs and then does
 * one of three things: it updates a fragment or activity (order quantity, condition, type,
 * validity, filters, spinners, labels), it builds an ApiCallHandle request and sends it through
 * AppSession.instance only when isReady() holds, or it finishes an activity. The tapped position
 * which is used as an index into option arrays or lists, so each of those must list its entries in
 * the dialog's order. A target of the wrong type throws ClassCastException at the cast.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.ContextHolder;
import hk.lanberel.ketradepro.marketinfo.models.Quote;
import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;
import hk.com.lanberel.LanberelAuthenticator.LanberelRegistrationView;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.activity.BeforeLoginMainActivity;
import hk.com.lanberel.ui.activity.FlutterWebViewActivity;
import hk.com.lanberel.ui.activity.NewResetPasswordActivity;
import hk.com.lanberel.ui.activity.ResetPasswordActivity;
import hk.com.lanberel.ui.activity.firstLoginActivity;
import hk.com.lanberel.ui.activity.secondOTPActivity;
import hk.com.lanberel.xml.XMLRequestMessage;
import hk.com.lanberel.xml.model.client_ipo_enq_response_application;

import ca.LoginState;
import session.ApiCallHandle;
import session.AppSession;
import l9.AppSettings;
import l9.TabItem;
import la.WebViewHolder;
import utility.AmountFormatter;
import util.InputValidator;
import util.OrderTypeRules;
import n9.TabRequest;
import o9.DelayedTask;
import o9.QuoteHolder;
import core.BroadcastHelper;
import t9.TextPresetHolder;
import t9.ToggleHolder;
import config.AppConfig;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects which branch of onClick runs. Each value fixes the runtime type that target must
     * have, and any value without its own case falls to the default branch, which finishes the
     * activity and goes to the home screen.
     */
    public final int action;
    /**
     * Object the chosen branch casts and acts on: a holder, fragment, activity, IPO application
     * record or, for action 0x0B, the URL string.
     */
    public final Object target;

    public MultiActionDialogListener(Object target, int action)
    {
        this.action = action;
        this.target = target;
    }

    /**
     * which is the position of the tapped dialog item. Every branch returns right after its work,
     * so one click runs only one branch.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(this.action) {
            // Option picker: stores the option at position which as the fragment's selection and
            // then redraws, so options must follow the dialog items' order.
            case 0x00:

                OptionPickerFragment m = (OptionPickerFragment) ((ContextHolder) target).context;
                m.selected = m.options[which];
                m.refreshDisplay();
                return;

            case 0x01:

                OrderInputFragment fragment = ((OrderInputClickListener) target).host;

                // Without a quantity field there is nothing to round, and the click does nothing.
                if (fragment.quantityEdit!=null) {
                    String string = fragment.quantityEdit.getText().toString();
                    string = OrderInputFragment.removeCommas(string);
                    // An empty field counts as 0, which stays 0 after rounding.
                    if (string.isEmpty()) {
                        string = "0";
                    }

                    // round the quantity up to a whole multiple of the lot size
                    int a = (int) Math.ceil(Double.parseDouble(string) / fragment.lotMultiplier) * fragment.lotMultiplier;
                    // Example: "1,250" with a lot multiplier of 100 gives 1250 / 100 = 12.5, ceil
                    // 13, and 13 * 100 = 1300, which is shown through AmountFormatter.format(3,
                    // …). Text that is still not a number after the commas are removed makes
                    // parseDouble throw NumberFormatException.
                    fragment.quantityEdit.setText(AmountFormatter.format(3, String.valueOf(a)));
                }
                return;

            case 0x02:

                // Condition picker: positions 0 to 4 pick none, SL, UT, DT and OCO. Each sets the
                // button label and orderTypeCode, which is empty for none.
                OrderInputClickListener v = (OrderInputClickListener) target;
                switch (which) {
                    case 0: // NOW
                        fragment = v.host;
                        fragment.conditionSelectButton.setText(R.string.orderhistory_type_now);
                        fragment.orderTypeCode = "";
                        fragment.triggerPriceEdit.setText("");
                        fragment.stopLimitPriceEdit.setText("");
                        // With no condition, both price fields are emptied, disabled and dimmed to
                        // half opacity.
                        fragment.triggerPriceEdit.setEnabled(false);
                        fragment.triggerPriceEdit.setAlpha(0.5f);
                        fragment.stopLimitPriceEdit.setEnabled(false);
                        fragment.stopLimitPriceEdit.setAlpha(0.5f);
                        break;

                    case 1: // SL
                        fragment = v.host;
                        fragment.conditionSelectButton.setText(R.string.orderhistory_type_sl);
                        fragment.orderTypeCode = "SL";
                        // SL, UT and DT use only the trigger price. The stop-limit field is
                        // emptied and disabled, while the trigger field keeps its text and becomes
                        // editable.
                        fragment.stopLimitPriceEdit.setText("");
                        fragment.triggerPriceEdit.setEnabled(true);
                        fragment.triggerPriceEdit.setAlpha(1.0f);
                        fragment.stopLimitPriceEdit.setEnabled(false);
                        fragment.stopLimitPriceEdit.setAlpha(0.5f);
                        break;

                    case 2: // UT
                        fragment = v.host;
                        fragment.conditionSelectButton.setText(R.string.orderhistory_type_ut);
                        fragment.orderTypeCode = "UT";
                        fragment.stopLimitPriceEdit.setText("");
                        fragment.triggerPriceEdit.setEnabled(true);
                        fragment.triggerPriceEdit.setAlpha(1.0f);
                        fragment.stopLimitPriceEdit.setEnabled(false);
                        fragment.stopLimitPriceEdit.setAlpha(0.5f);
                        break;

                    case 3: // DT
                        fragment = v.host;
                        fragment.conditionSelectButton.setText(R.string.orderhistory_type_dt);
                        fragment.orderTypeCode = "DT";
                        fragment.stopLimitPriceEdit.setText("");
                        fragment.triggerPriceEdit.setEnabled(true);
                        fragment.triggerPriceEdit.setAlpha(1.0f);
                        fragment.stopLimitPriceEdit.setEnabled(false);
                        fragment.stopLimitPriceEdit.setAlpha(0.5f);
                        break;

                    case 4: // OCO
                        fragment = v.host;
                        fragment.conditionSelectButton.setText(R.string.orderhistory_type_oco);
                        fragment.orderTypeCode = "OCO";
                        // OCO enables both price fields and keeps whatever text they already hold.
                        fragment.triggerPriceEdit.setEnabled(true);
                        fragment.triggerPriceEdit.setAlpha(1.0f);
                        fragment.stopLimitPriceEdit.setEnabled(true);
                        fragment.stopLimitPriceEdit.setAlpha(1.0f);
                        break;

                    default: // NOW
                        // Any other position resets the label, code and both texts as position 0
                        // does, but leaves the fields' enabled state and opacity as they were.
                        fragment = v.host;
                        fragment.conditionSelectButton.setText(R.string.orderhistory_type_now);
                        fragment.orderTypeCode = "";
                        fragment.triggerPriceEdit.setText("");
                        fragment.stopLimitPriceEdit.setText("");
                        break;
                }
                return;

            case 0x03:
                fragment = (OrderInputFragment) target;
                // `which` indexes productOptions, so that array must match the item order shown
                // in the dialog.
                fragment.orderType = fragment.productOptions[which];

                fragment.orderTypeButton.setText(OrderTypeRules.displayName(fragment.orderType));

                // The price field and its minus and plus controls are enabled only for order types
                // that OrderTypeRules allows a price for; otherwise all three are disabled and
                // dimmed.
                if (OrderTypeRules.isPriceEnabled(fragment.orderType)) {
                    fragment.priceMinusLayout.setEnabled(true);
                    fragment.priceMinusLayout.setAlpha(1.0f);
                    fragment.priceEdit.setEnabled(true);
                    fragment.priceEdit.setAlpha(1.0f);
                    fragment.pricePlusLayout.setEnabled(true);
                    fragment.pricePlusLayout.setAlpha(1.0f);
                } else {
                    fragment.priceMinusLayout.setEnabled(false);
                    fragment.priceMinusLayout.setAlpha(0.5f);
                    fragment.priceEdit.setEnabled(false);
                    fragment.priceEdit.setAlpha(0.5f);
                    fragment.pricePlusLayout.setEnabled(false);
                    fragment.pricePlusLayout.setAlpha(0.5f);
                }
                return;

            case 0x04:

                OrderValidityClickListener h = (OrderValidityClickListener) target;
                // Positions in the unfiltered list are 0 Today, 1 FAK, 2 FOK and 3 GTD, and any
                // other position also falls back to Today.
                switch (h.positionOf(which)) {
                    case 1: // FAK
                        fragment = h.fragment;
                        fragment.orderValidityButton.setText(R.string.orderhistory_order_validity_fak);
                        // The validity is written to orderModel only when a model exists, but the
                        // button label changes either way. FAK and FOK also clear any expiry date.
                        if (fragment.orderModel!=null) {
                            fragment.orderModel.order_validity = "FAK";
                            fragment.orderModel.order_expiry_date = "";
                        }
                        break;

                    case 2: // FOK
                        fragment = h.fragment;
                        fragment.orderValidityButton.setText(R.string.orderhistory_order_validity_fok);
                        if (fragment.orderModel!=null) {
                            fragment.orderModel.order_validity = "FOK";
                            fragment.orderModel.order_expiry_date = "";
                        }
                        break;

                    case 3: // GTD

                        fragment = h.fragment;
                        fragment.orderValidityButton.setText(R.string.orderhistory_order_validity_gtd);
                        if (fragment.orderModel!=null) {
                            fragment.orderModel.order_validity = "GTD";

                            // Last argument for DatePickerHelper.show: the user's expiry date
                            // offset plus one, so an offset of 3 gives 4.
                            int g = 0;
                            g = AppSession.instance.getUserSetting().OrderExpiryDateOffset();

                            g = g + 1;

                            int s = 0;
                            s = AppSession.instance.getUserSetting().OrderExpiryDateOffsetIncHoliday();

                            // When the holiday-inclusive setting is positive, g is replaced
                            // outright by the day offset plus the exchange's holiday count minus
                            // one: a day offset of 5 and 2 holidays give 6. Either value that is
                            // not an integer string makes parseInt throw NumberFormatException.
                            if(s > 0) {

                                String exchange_code = AppSession.instance.getExchangeHolidayCount().getExchangeHolidayCount(fragment.exchangeCode);
                                String day_offset = AppSession.instance.getExchangeHolidayCount().getDay_offset();

                                // no. of holiday of market
                                int exchangeHolidayCount = Integer.parseInt(exchange_code);

                                int settingHolidayCount = Integer.parseInt(day_offset);

                                g = settingHolidayCount + exchangeHolidayCount - 1;
                            }

                            // GTD sets no expiry date here. The date is left to the picker, whose
                            // callback is an OrderExpiryDateSetListener with action 0 on this
                            // fragment. The picker opens only when orderModel exists.
                            DatePickerHelper.show(fragment.getActivity(), new OrderExpiryDateSetListener(0, fragment), 1, g);
                        }

                        break;

                    default: // Today
                        // Today, which also covers any item that positionOf maps to -1, stores an
                        // empty validity and an empty expiry date.
                        fragment = h.fragment;
                        fragment.orderValidityButton.setText(R.string.orderhistory_order_validity_today);
                        if (fragment.orderModel!=null) {
                            fragment.orderModel.order_validity = "";
                            fragment.orderModel.order_expiry_date = "";
                        }
                        break;
                }
                return;

            case 0x05:

                ((ExtendedActivity) ((ActivityHolder) target).fragment.getActivity()).showProgress(false);

                // Logout: showProgress(false) has already been called on the fragment's activity.
                // A client_logout request carrying the account code is then built and is sent only
                // if the handle reports isReady.
                ApiCallHandle x = new ApiCallHandle();
                XMLRequestMessage y = x.getRequestMessage();
                y.a_type = "client_logout";
                AppSession app = AppSession.instance;
                y.client_acc_code = app.getClientAccCode();
                y.station = "TESTF";

                if (x.isReady()) {
                    app.send(x);
                }
                return;

            case 0x06:

                SelectorHolder p = (SelectorHolder) target;
                // Picking a status turns the product filter off and sets the status filter from
                // the default OptionList entry at position which, so the dialog must list items in
                // that list's order.
                p.fragment.productFilterEnabled = false;

                OptionItem option = OptionList.getDefault().get(which);
                p.fragment.orderStatusFilter = option.value;

                p.fragment.updateOrderStatusFilterButton();
                return;

            // The selection is handed to the ListSelector target with the tapped position.
            case 0x07:
                ((ListSelector) target).select(which);
                return;

            case 0x08:

                // IPO cancel: the exchange and product codes come from the application record,
                // suppress_error is set to Y, and the request is sent only when the handle is
                // ready.
                client_ipo_enq_response_application ca = (client_ipo_enq_response_application) target;
                String exchange = ca.exchange_code;
                String product = ca.product_code;

                x = new ApiCallHandle();
                y = x.getRequestMessage();
                y.a_type = "ipo_cancel";
                y.suppress_error = "Y";
                app = AppSession.instance;
                y.client_acc_code = app.getClientAccCode();
                y.exchange_code = exchange;
                y.product_code = product;

                if (x.isReady()) {
                    app.send(x);
                }
                return;

            case 0x09:
                PanelHolder o = (PanelHolder) target;
                // The tapped position is kept as the first spinner's tag before refresh; action
                // 0x0A does the same for the second spinner.
                o.host.firstSpinner.setTag(which);
                o.host.refresh();
                return;

            case 0x0A:
                o = (PanelHolder) target;
                o.host.secondSpinner.setTag(which);
                o.host.refresh();
                return;

            case 0x0B:

                // target holds the URL text, which is opened with ACTION_VIEW from the application
                // context.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse((String) target));
                // The application context is no activity, so the page needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ExtendedApplication.appContext.startActivity(intent);
                return;

            case 0x0C:
                AppSession.instance.clearSession();
                ((BeforeLoginMainActivity) target).finish();
                return;

            case 0x0D:

                // Only the first item reloads the activity's stored url in its web view; other
                // items do nothing.
                if (which == 0) {
                    FlutterWebViewActivity w = ((WebViewHolder) target).activity;
                    w.webView.loadUrl(w.url);
                }
                return;

            case 0x0E:

                ContextHolder a1 = (ContextHolder) target;
                // Full reset: target's context must be a NewResetPasswordActivity. The login ID,
                // email, ID number and mobile are read from its fields, while validate_id_code
                // comes from the activity's validationCode field rather than a view.
                NewResetPasswordActivity k = (NewResetPasswordActivity) a1.context;

                EditText username = (EditText) k.findViewById(R.id.usernameEditText); // Login ID
                EditText email = (EditText) k.findViewById(R.id.emailEditText); // Email
                EditText hkid = (EditText) k.findViewById(R.id.hkidEditText); // ID Number
                EditText phone = (EditText) k.findViewById(R.id.phoneEditText); // Mobile

                k.showProgress(false);

                String u = username.getText().toString();
                String e = email.getText().toString();
                String i = k.validationCode;
                String idCode = hkid.getText().toString();
                String c = phone.getText().toString();

                x = new ApiCallHandle();
                y = x.getRequestMessage();
                // reset_pwd request of type INTERNET with message_prompt Y, sent only when the
                // handle is ready.
                y.a_type = "reset_pwd";
                y.type = "INTERNET";
                y.message_prompt = "Y";
                y.login_id = u;
                y.email = e;
                y.validate_id_code = i;
                y.id_code = idCode;
                y.mobile = c;

                if (x.isReady()) {
                    app = AppSession.instance;
                    app.send(x);
                }
                return;

            case 0x0F:

                // Short reset on a ResetPasswordActivity sends the same reset_pwd request with
                // only the login ID and email.
                ResetPasswordActivity j = (ResetPasswordActivity) ((ContextHolder) target).context;

                username = (EditText) j.findViewById(R.id.usernameEditText); // Login ID
                email = (EditText) j.findViewById(R.id.emailEditText); // Email

                j.showProgress(false);

                u = username.getText().toString();
                e = email.getText().toString();

                x = new ApiCallHandle();
                y = x.getRequestMessage();
                y.a_type = "reset_pwd";
                y.type = "INTERNET";
                y.message_prompt = "Y";
                y.login_id = u;
                y.email = e;

                if (x.isReady()) {
                    app = AppSession.instance;
                    app.send(x);
                }
                return;

            case 0x10:
                // Both OTP screens set the second-OTP back-press flag to Y before finishing: this
                // branch for firstLoginActivity and 0x11 for secondOTPActivity.
                LoginState.getInstance().setSecondOTPBackpress("Y");
                ((firstLoginActivity) target).finish();
                return;

            case 0x11:
                LoginState.getInstance().setSecondOTPBackpress("Y");
                ((secondOTPActivity) target).finish();
                return;

            case 0x12:

                Quote quote = ((QuoteHolder) target).fragment.quote;

                // Nothing happens unless there is a quote whose stock code is not blank.
                if (quote != null && !InputValidator.isBlank(quote.getStock().getCode())) {

                    String code = quote.getStock().getCode();

                    // when set, the entries after the industry one move up by one place
                    int h2 = 0;
                    AppSettings set = AppSettings.getInstance();

                    if (set.industryHidden) {
                        h2 = 1;
                    }

                    // Each item switches the centre tab by broadcast, and most also post a
                    // TabRequest for the code 100 ms later. Items 0, 1, 3 - h2, 4 - h2 and 5 - h2
                    // use the numbers 7, 8, 9, 10 and 11.
                    if (which == 0) {
                        BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CenterTabAction", "TabItemKey", TabItem.CoInfo));
                        BroadcastHelper.postDelayed(new TabRequest(code, 7), 100L);
                    } else if (which == 1) {
                        BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CenterTabAction", "TabItemKey", TabItem.News));
                        BroadcastHelper.postDelayed(new TabRequest(code, 8), 100L);
                    } else if (which == (3 - h2)) {
                        BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CenterTabAction", "TabItemKey", TabItem.CoInfo));
                        BroadcastHelper.postDelayed(new TabRequest(code, 9), 100L);
                    } else if (which == 2) {
                        BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CenterTabAction", "TabItemKey", TabItem.Industry));
                    } else if (which == (4 - h2)) {
                        BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CenterTabAction", "TabItemKey", TabItem.CoInfo));
                        BroadcastHelper.postDelayed(new TabRequest(code, 10), 100L);
                    } else if (which == (5 - h2)) {
                        BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CenterTabAction", "TabItemKey", TabItem.CoInfo));
                        BroadcastHelper.postDelayed(new TabRequest(code, 11), 100L);
                    }
                }

                return;

            case 0x13:

                // Stores the registration view's context in AppConfig, then posts a DelayedTask
                // built with this listener and 9 to run 200 ms later.
                AppConfig.setContext(((LanberelRegistrationView) target).getContext());

                AppConfig.postDelayed(new DelayedTask(this, 9), 200L);
                return;

            case 0x14:

                ToggleHolder toggle = (ToggleHolder) target;
                switch (which) {
                    case 0:
                        // Items 0 to 2 copy the matching labelOptions entry, turned into text by
                        // concatenation; other positions leave the label as it is.
                        toggle.fragment.label.setText(AppConfig.labelOptions[0] + "");
                        break;

                    case 1:
                        toggle.fragment.label.setText(AppConfig.labelOptions[1] + "");
                        break;

                    case 2:
                        toggle.fragment.label.setText(AppConfig.labelOptions[2] + "");
                        break;

                    default:
                        break;
                }

                // When AppConfig records the side toggle as unchecked, a simulated click runs the
                // toggle's own handler, as 0x15 does for the amount toggle.
                if (!AppConfig.sideToggleChecked) {
                    toggle.fragment.sideToggle.performClick();
                }
                return;

            case 0x15:

                toggle = (ToggleHolder) target;
                TextView vA = toggle.fragment.amountView;

                // Items 0 to 7 show the matching amountOptions entry; any other position leaves
                // the amount text unchanged.
                switch (which) {
                    case 0:
                        vA.setText(AppConfig.amountOptions[0] + "");
                        break;

                    case 1:
                        vA.setText(AppConfig.amountOptions[1] + "");
                        break;

                    case 2:
                        vA.setText(AppConfig.amountOptions[2] + "");
                        break;

                    case 3:
                        vA.setText(AppConfig.amountOptions[3] + "");
                        break;

                    case 4:
                        vA.setText(AppConfig.amountOptions[4] + "");
                        break;

                    case 5:
                        vA.setText(AppConfig.amountOptions[5] + "");
                        break;

                    case 6:
                        vA.setText(AppConfig.amountOptions[6] + "");
                        break;

                    case 7:
                        vA.setText(AppConfig.amountOptions[7] + "");
                        break;

                    default:
                        break;
                }

                if (!AppConfig.amountToggleChecked) {
                    toggle.fragment.amountToggle.performClick();
                }
                return;

            case 0x16:
                TextPresetHolder presetHolder = (TextPresetHolder) target;
                // Item 1 shows values[1]; every other position, 0 included, shows values[0].
                switch (which) {
                    case 1:
                        presetHolder.view.setText(presetHolder.values[1]);
                        break;

                    default:
                        presetHolder.view.setText(presetHolder.values[0]);
                        break;
                }
                return;

            default:
                // Every action without a case above ends here. target must be an Activity, which
                // is finished before the home screen is launched in a new task.
                Context context = (Context) target;
                ((Activity) context).finish();
                intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                // The idle timer is cancelled when one exists, and AppConfig.exiting is set last.
                if (LanberelFragmentMainActivity.idleTimer != null) {
                    LanberelFragmentMainActivity.idleTimer.cancel();
                }
                AppConfig.exiting = true;
                return;

        }
    }
}
