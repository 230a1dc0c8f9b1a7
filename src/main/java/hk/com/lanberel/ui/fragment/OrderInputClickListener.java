/*
 * Handles clicks on the controls of an OrderInputFragment order screen, and the action number
 * given to the constructor picks the branch of onClick. The branches cover the product chooser,
 * amount presets and step buttons, buy or sell side selection, price tick steps, switching between
 * the input and condition panels, the order type chooser, the help page and order confirmation.
 * They share state only through the host fragment: side, amountPreset, inputMode, buyQuantity,
 * sellQuantity, lotMultiplier and orderModel are set by some branches and read by others.
 * Confirmation (action 7) therefore acts on the side and panel chosen by earlier clicks of actions
 * 5, 6 and 8.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.AlertOkListener;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.manager.ShowDialogRunnable;
import hk.com.lanberel.ui.activity.SecWebViewActivity;

import java.util.ArrayList;

import condition.ConditionSettings;
import core.BroadcastHelper;
import core.OrderSubmitter;
import dialog.OrderConfirmDialog;
import graphics.DrawableLoader;
import s9.ConditionCodeFormatter;
import session.AppSession;
import session.ProductSpecCache;
import utility.AmountFormatter;
import util.OrderTypeRules;

public final class OrderInputClickListener implements View.OnClickListener {

    /**
     * Fragment whose views and fields every branch reads and changes.
     */
    public final OrderInputFragment host;

    /**
     * Branch selector: 0 to 13 have their own cases, and any other value adds one lot to the
     * quantity.
     */
    public final int action;

    public OrderInputClickListener(OrderInputFragment fragment, int action) {
        this.action = action;
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        double newPrice;
        double tickSize;
        // The locals newPrice and tickSize are shared by the price step cases 11 and 12.
        switch (this.action) {
            case 0:
                OrderInputFragment fragment = this.host;
                // With no product options, an OK-only message is shown instead of an empty list.
                if (fragment.productOptions.length == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setMessage(R.string.CN_trade_input_message);
                    builder.setPositiveButton(R.string.alert_ok_title, new AlertOkListener(3));
                    builder.show();
                    return;
                }
                AlertDialog.Builder chooser = new AlertDialog.Builder(fragment.getActivity(), android.R.style.Theme_Holo_Dialog);
                // The chosen index goes to MultiActionDialogListener with action 3 on the
                // fragment.
                chooser.setItems(fragment.productOptionNames, new MultiActionDialogListener(fragment, 3));
                chooser.show();
                return;
            case 1:
                OrderInputFragment fragment1 = this.host;
                // The preset is stored before setAmount so that a later side switch (actions 5 and
                // 6) can reapply it.
                fragment1.amountPreset = "all";
                // Any side other than "Buy" uses sellQuantity.
                int num = fragment1.side.equals("Buy") ? fragment1.buyQuantity : fragment1.sellQuantity;
                // A zero base shows the input warning, but setAmount still runs.
                if (num == 0) {
                    OrderInputFragment.showInputWarning(fragment1);
                }
                fragment1.setAmount("all");
                return;
            case 2:
                OrderInputFragment fragment2 = this.host;
                fragment2.amountPreset = "half";
                int num2 = fragment2.side.equals("Buy") ? fragment2.buyQuantity : fragment2.sellQuantity;
                // Integer division: with 1 unit available, 1 / 2 is 0, so the warning appears for
                // a half that rounds down to nothing.
                if (num2 / 2 == 0) {
                    OrderInputFragment.showInputWarning(fragment2);
                }
                fragment2.setAmount("half");
                return;
            case 3:
                OrderInputFragment fragment3 = this.host;
                fragment3.amountPreset = "third";
                int num3 = fragment3.side.equals("Buy") ? fragment3.buyQuantity : fragment3.sellQuantity;
                // Same check for a third: 2 / 3 = 0 warns, while 3 / 3 = 1 does not.
                if (num3 / 3 == 0) {
                    OrderInputFragment.showInputWarning(fragment3);
                }
                fragment3.setAmount("third");
                return;
            case 4:
                OrderInputFragment fragment4 = this.host;
                fragment4.amountPreset = "fourth";
                int num4 = fragment4.side.equals("Buy") ? fragment4.buyQuantity : fragment4.sellQuantity;
                // Quarter check: 7 / 4 = 1 passes, while 3 / 4 = 0 warns.
                if (num4 / 4 == 0) {
                    OrderInputFragment.showInputWarning(fragment4);
                }
                fragment4.setAmount("fourth");
                return;
            case 5:
                OrderInputFragment fragment5 = this.host;
                // The buy side shows totalAmount as the available amount, formatted with
                // AmountFormatter.format(3, …).
                fragment5.side = "Buy";
                OrderInputFragment.highlightSideButtons(fragment5, "buy");
                fragment5.titleView.setText(R.string.CN_trade_input_available);
                fragment5.quantityDisplay.setText(AmountFormatter.format(3, fragment5.totalAmount));
                // Reapplying a stored preset recomputes the amount from the buy side's quantity.
                if (fragment5.amountPreset != null) {
                    fragment5.setAmount(fragment5.amountPreset);
                    return;
                }
                return;
            case 6:
                OrderInputFragment fragment6 = this.host;
                fragment6.side = "Sell";
                OrderInputFragment.highlightSideButtons(fragment6, "sell");
                fragment6.titleView.setText(R.string.CN_trade_input_sell_available);
                // Two parallel lists of the portfolio's exchange and product codes, indexed like
                // portfolioProducts.
                ArrayList<String> exchangeCodes = new ArrayList<>();
                ArrayList<String> productCodes = new ArrayList<>();
                ArrayList<Boolean> matches = new ArrayList<>();
                if (fragment6.portfolioProducts != null) {
                    for (int j = 0; j < fragment6.portfolioProducts.size(); j++) {
                        exchangeCodes.add(fragment6.portfolioProducts.get(j).exchange_code);
                        productCodes.add(fragment6.portfolioProducts.get(j).product_code);
                    }
                }
                // matches is filled only when the selected exchange code, product code and
                // portfolio are all non-null. Otherwise it stays empty and no holding is found.
                if (fragment6.exchangeCode != null && fragment6.productCode != null && fragment6.portfolioProducts != null) {
                    for (int j = 0; j < fragment6.portfolioProducts.size(); j++) {
                        matches.add(fragment6.exchangeCode.equals(exchangeCodes.get(j)) && fragment6.productCode.equals(productCodes.get(j)));
                    }
                }
                // find the holding of the selected product to get its sellable quantity
                int matchIndex = matches.indexOf(Boolean.TRUE);
                // indexOf returns the first matching holding, so any later duplicates are ignored.
                if (matchIndex != -1) {
                    fragment6.defaultQuantity = fragment6.portfolioProducts.get(matchIndex).avail_sell_qty;
                    // The cast binds to the parsed value, then integer division by lotMultiplier
                    // gives whole lots: "2500.0" with a multiplier of 1000 gives 2500 / 1000 = 2.
                    fragment6.sellQuantity = (int) Double.parseDouble(fragment6.defaultQuantity) / fragment6.lotMultiplier;
                    // A negative available quantity is shown and used as zero.
                    if (Double.parseDouble(fragment6.defaultQuantity) < 0) {
                        fragment6.defaultQuantity = "0";
                        fragment6.sellQuantity = 0;
                    }
                    fragment6.quantityDisplay.setText(AmountFormatter.format(3, fragment6.defaultQuantity));
                } else {
                    // Without a holding of this product nothing can be sold, so the cash and
                    // quantity inputs are cleared and the available amount is 0.
                    fragment6.totalCashView.setText("");
                    fragment6.quantityEdit.setText("");
                    fragment6.defaultQuantity = "0";
                    fragment6.sellQuantity = 0;
                    fragment6.quantityDisplay.setText("0");
                }
                // A stored preset is reapplied against the new sellQuantity.
                if (fragment6.amountPreset != null) {
                    fragment6.setAmount(fragment6.amountPreset);
                    return;
                }
                return;
            case 7:
                OrderInputFragment fragment7 = this.host;
                // In input mode the click validates and confirms an order. In condition mode (the
                // else branch) it saves the condition prices and returns to the input panel.
                if (fragment7.inputMode.equals("input")) {
                    String quantityText = OrderInputFragment.removeCommas(fragment7.quantityEdit.getText().toString());
                    // Empty text counts as 0 so that the lot check can parse it.
                    if (quantityText.isEmpty()) {
                        quantityText = "0";
                    }
                    // The exempt list is searched with the fragment's market code, and an exempt
                    // market goes straight to order building.
                    String marketCode = fragment7.market;
                    // markets listed here skip the board-lot check
                    String[] exemptMarkets = ExtendedApplication.lotCheckExemptMarkets;
                    int length = exemptMarkets.length;
                    int i = 0;
                    boolean exempt;
                    // Case-insensitive linear search. exempt becomes true on the first exempt market
                    // that matches.
                    while (true) {
                        if (i >= length) {
                            exempt = false;
                            break;
                        } else if (marketCode.equalsIgnoreCase(exemptMarkets[i])) {
                            exempt = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (!exempt) {
                        int quantity = Integer.parseInt(quantityText);
                        // A lotMultiplier of 0 or a nonzero remainder blocks the order: with a
                        // multiplier of 500, 1200 % 500 = 200 shows the lot error.
                        if ((fragment7.lotMultiplier == 0 || quantity % fragment7.lotMultiplier != 0) && fragment7.getActivity() != null) {
                            Activity activity = ExtendedApplication.activityOf(fragment7);
                            // The message text is followed by lotSize and a closing parenthesis.
                            String message = fragment7.getActivity().getResources().getString(R.string.CN_trade_input_error_lot_message) + fragment7.lotSize + ")";
                            MultiActionDialogListener dismissListener = new MultiActionDialogListener(this, 1);
                            if (activity != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setMessage(message);
                                builder.setPositiveButton(R.string.alert_ok_title, dismissListener);
                                // The dialog is shown from a runnable posted with runOnUiThread,
                                // and the click ends here without building the order.
                                activity.runOnUiThread(new ShowDialogRunnable(activity, builder, 3));
                                return;
                            }
                            return;
                        }
                    }
                    // Side strings are compared exactly, "Buy" and "Sell" as set by actions 5 and
                    // 6.
                    if (fragment7.side.equals("Buy")) {
                        // only take the quantity when it parses as a number
                        try {
                            // The parse only tests the text. A text that is not a number leaves
                            // the quantity empty.
                            Double.parseDouble(OrderInputFragment.removeCommas(fragment7.quantityEdit.getText().toString()));
                            fragment7.orderModel.qty = OrderInputFragment.removeCommas(fragment7.quantityEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            fragment7.orderModel.qty = "";
                        }
                        // Buy validates before the condition prices and order type are copied,
                        // while Sell validates after.
                        if (!fragment7.validateOrder(fragment7.orderModel)) {
                            return;
                        }
                        // Markets without condition support take the condition code and the
                        // trigger and stop prices from the ConditionSettings singleton. Other
                        // markets use the prices saved by the condition panel.
                        if (!AppSession.orderRules.supportsCondition(fragment7.market)) {
                            fragment7.orderModel.condition_code = ConditionSettings.getInstance().getOrder_condition();
                            fragment7.orderModel.trigger_price = ConditionSettings.getInstance().getTriger_price();
                            fragment7.orderModel.stop_price = ConditionSettings.getInstance().getStoplimit_price();
                        } else {
                            // Condition-capable markets use the trigger and stop-limit prices
                            // saved when the condition panel was last confirmed.
                            fragment7.orderModel.trigger_price = fragment7.triggerPrice;
                            fragment7.orderModel.stop_price = fragment7.stopLimitPrice;
                        }
                        // A null orderType leaves the model's existing order type unchanged.
                        if (fragment7.orderType != null) {
                            fragment7.orderModel.order_type = fragment7.orderType;
                        }
                        // US orders also copy exchange, product and name into the model, set
                        // enabled_order_action to "12", call resetExchange and use a lot size of
                        // 1.
                        if (fragment7.market.equals("US")) {
                            fragment7.orderModel.exchange_code = fragment7.exchangeCode;
                            fragment7.orderModel.enabled_order_action = "12";
                            fragment7.orderModel.resetExchange();
                            fragment7.orderModel.product_code = fragment7.productCode;
                            fragment7.orderModel.product_name = fragment7.productName;
                            fragment7.orderModel.price = fragment7.priceEdit.getText().toString();
                            fragment7.orderModel.qty = OrderInputFragment.removeCommas(fragment7.quantityEdit.getText().toString());
                            fragment7.orderModel.lot_size = 1;
                        }
                        // bs_flag "B" is set for every market, after the US block.
                        fragment7.orderModel.bs_flag = "B";
                        // The price is set after the US branch, so it always comes from priceEdit.
                        // validInput runs after it, and the confirm dialog is shown only if a
                        // price and a quantity are left; else the input warning is.
                        fragment7.orderModel.price = fragment7.priceEdit.getText().toString();
                        // validInput runs on the model after the price, quantity and flag are all
                        // set.
                        fragment7.orderModel.validInput();
                        // qty must be non-null here, because isEmpty is called on it.
                        if (fragment7.orderModel.price != null && !fragment7.orderModel.qty.isEmpty()) {
                            OrderConfirmDialog.newInstance(fragment7.orderModel, "0").show(fragment7.getFragmentManager(), "");
                        } else {
                            OrderInputFragment.showInputWarning(fragment7);
                        }
                        OrderSubmitter.submit(fragment7.orderModel);
                        return;
                    } else if (fragment7.side.equals("Sell")) {
                        // Sell copies the trigger and stop prices when at least one of them is
                        // set, before the condition settings check.
                        if (!(fragment7.triggerPrice == null && fragment7.stopLimitPrice == null)) {
                            fragment7.orderModel.trigger_price = fragment7.triggerPrice;
                            fragment7.orderModel.stop_price = fragment7.stopLimitPrice;
                        }
                        // only take the quantity when it parses as a number
                        try {
                            Double.parseDouble(OrderInputFragment.removeCommas(fragment7.quantityEdit.getText().toString()));
                            fragment7.orderModel.qty = OrderInputFragment.removeCommas(fragment7.quantityEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            fragment7.orderModel.qty = "";
                        }
                        // Unlike Buy, the settings are taken only when the model already has a
                        // condition code.
                        if (!AppSession.orderRules.supportsCondition(fragment7.market) && fragment7.orderModel.condition_code != null) {
                            fragment7.orderModel.condition_code = ConditionSettings.getInstance().getOrder_condition();
                            fragment7.orderModel.trigger_price = ConditionSettings.getInstance().getTriger_price();
                            fragment7.orderModel.stop_price = ConditionSettings.getInstance().getStoplimit_price();
                        }
                        if (fragment7.orderType != null) {
                            fragment7.orderModel.order_type = fragment7.orderType;
                        }
                        // Validation here sees the condition fields and order type already copied.
                        if (!fragment7.validateOrder(fragment7.orderModel)) {
                            return;
                        }
                        // Flag "S" marks the sell side, and the price and validInput then follow
                        // the same order of steps as Buy.
                        fragment7.orderModel.bs_flag = "S";
                        fragment7.orderModel.price = fragment7.priceEdit.getText().toString();
                        fragment7.orderModel.validInput();
                        if (fragment7.orderModel.price != null && !fragment7.orderModel.qty.isEmpty()) {
                            OrderConfirmDialog.newInstance(fragment7.orderModel, "0").show(fragment7.getFragmentManager(), "");
                            return;
                        }
                        OrderInputFragment.showInputWarning(fragment7);
                        return;
                    } else {
                        return;
                    }
                } else {
                    // Condition mode: the typed trigger and stop-limit prices are kept on the
                    // fragment so that Buy and Sell confirmations can copy them.
                    fragment7.triggerPrice = fragment7.triggerPriceEdit.getText().toString();
                    fragment7.stopLimitPrice = fragment7.stopLimitPriceEdit.getText().toString();
                    fragment7.inputDetailLayout.setVisibility(View.VISIBLE);
                    fragment7.conditionDetailLayout.setVisibility(View.GONE);
                    // Button texts and colours are set back to those of the input panel.
                    fragment7.conditionButton.setText(R.string.CN_trade_input_condition);
                    fragment7.inputMode = "input";
                    // The confirm button colour comes from a fixed theme attribute for the special
                    // brand, and from selectedColorAttr otherwise.
                    if (OrderInputFragment.isSpecialBrand()) {
                        fragment7.confirmButton.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.activityOf(fragment7), R.attr.cn_trade_input_confirm_button_background_color));
                    } else {
                        fragment7.confirmButton.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.activityOf(fragment7), fragment7.selectedColorAttr));
                    }
                    fragment7.confirmButton.setTextColor(DatePickerHelper.getThemeColor(ExtendedApplication.activityOf(fragment7), R.attr.cn_trade_input_confirm_button_text_color));
                    fragment7.conditionButton.setTextColor(DatePickerHelper.getThemeColor(ExtendedApplication.activityOf(fragment7), R.attr.cn_trade_input_cancel_button_text_color));
                    // The condition button's colour is replaced by its drawable background.
                    fragment7.conditionButton.setBackground(DrawableLoader.getDrawable(fragment7.getActivity(), R.drawable.cn_condition_button_bg));
                    // orderTypeCode must be non-null here because equals is called on it.
                    // An empty code leaves the condition button unselected.
                    fragment7.orderModel.condition_code = fragment7.orderTypeCode;
                    if (fragment7.orderTypeCode.equals("")) {
                        fragment7.conditionButton.setSelected(false);
                        return;
                    } else {
                        fragment7.conditionButton.setSelected(true);
                        return;
                    }
                }
            case 8:
                OrderInputFragment fragment8 = this.host;
                // Without condition support the panel does not open, and a
                // "CNshowConditionalOrder" broadcast carrying the market is sent instead.
                if (!AppSession.orderRules.supportsCondition(fragment8.market)) {
                    BroadcastHelper.getGlobalContext().sendBroadcast(BroadcastHelper.buildIntent("CNshowConditionalOrder", "market", fragment8.market));
                    return;
                } else if (fragment8.inputMode.equals("input")) {
                    // Entering condition mode hides the input panel and recolours both buttons
                    // with the condition theme attributes of the current context.
                    fragment8.inputDetailLayout.setVisibility(View.GONE);
                    fragment8.conditionDetailLayout.setVisibility(View.VISIBLE);
                    fragment8.conditionButton.setText(R.string.alert_cancel_title);
                    fragment8.inputMode = "condition";
                    // The selector shows the label for the model's current condition code.
                    fragment8.conditionSelectButton.setText(ConditionCodeFormatter.labelOf(fragment8.orderModel.condition_code));
                    fragment8.confirmButton.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_confirm_button_condition_background_color));
                    fragment8.confirmButton.setTextColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_confirm_button_condition_text_color));
                    fragment8.conditionButton.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_cancel_button_condition_background_color));
                    fragment8.conditionButton.setTextColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_cancel_button_condition_text_color));
                    return;
                } else {
                    // Leaving condition mode restores the input panel and its colours. Unlike
                    // confirming, it keeps the trigger and stop-limit prices saved earlier and
                    // does not read the edits.
                    fragment8.inputDetailLayout.setVisibility(View.VISIBLE);
                    fragment8.conditionDetailLayout.setVisibility(View.GONE);
                    fragment8.conditionButton.setText(R.string.CN_trade_input_condition);
                    fragment8.inputMode = "input";
                    fragment8.confirmButton.setBackgroundColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_confirm_button_background_color));
                    fragment8.confirmButton.setTextColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_confirm_button_text_color));
                    fragment8.conditionButton.setBackground(DrawableLoader.getDrawable(fragment8.getActivity(), R.drawable.cn_condition_button_bg));
                    fragment8.conditionButton.setTextColor(DatePickerHelper.getThemeColor(ExtendedApplication.currentContext, R.attr.cn_trade_input_cancel_button_text_color));
                    return;
                }
            case 9:
                OrderInputFragment typeFragment = this.host;
                // Five entries in a fixed order, and the chosen index goes to
                // MultiActionDialogListener with action 2.
                CharSequence[] mTypes = new CharSequence[]{typeFragment.getString(R.string.orderhistory_type_now), typeFragment.getString(R.string.orderhistory_type_sl), typeFragment.getString(R.string.orderhistory_type_ut), typeFragment.getString(R.string.orderhistory_type_dt), typeFragment.getString(R.string.orderhistory_type_oco)};
                new AlertDialog.Builder(typeFragment.getActivity(), android.R.style.Theme_Holo_Dialog).setItems(mTypes, new MultiActionDialogListener(this, 2)).show();
                return;
            case 10:
                OrderInputFragment helpFragment = this.host;
                // The help page opens in SecWebViewActivity at helpUrl, with the back and close
                // buttons shown and the menu hidden.
                Intent intent = new Intent(helpFragment.getActivity(), SecWebViewActivity.class);
                intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
                intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
                intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
                intent.putExtra(SecWebViewActivity.EXTRA_URL, ExtendedApplication.helpUrl);
                // getActivity supplies the context, so the fragment must be attached for this
                // start to work.
                helpFragment.getActivity().startActivity(intent);
                return;
            case 11:
                OrderInputFragment fragment9 = this.host;
                // Only text made of digits, '.' and ',' is parsed, without its commas. Anything
                // else, including empty text, starts from 0.
                if (fragment9.priceEdit.getText().toString() != null && !fragment9.priceEdit.getText().toString().isEmpty() && fragment9.priceEdit.getText().toString().matches("[0-9.,]+")) {
                    newPrice = Double.parseDouble(OrderInputFragment.removeCommas(fragment9.priceEdit.getText().toString()));
                } else {
                    newPrice = 0.0d;
                }
                // The tick size comes from the product's spec table, through the value stored
                // under 210, when useSpecTable is set.
                if (ExtendedApplication.useSpecTable) {
                    try {
                        tickSize = OrderTypeRules.getSpreadBelow(ProductSpecCache.getInstance().getSpecValue(ProductSpecCache.getInstance().getSpecMap(fragment9.exchangeCode, fragment9.productCode), 210), newPrice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tickSize = 0.0d;
                    }
                } else {
                    // Without the spec table, the tick comes from the exchange code and price
                    // through tickDown.
                    tickSize = OrderTypeRules.tickDown(fragment9.exchangeCode, newPrice);
                }
                if (tickSize == 0.0d) {
                    tickSize = 0.01d;
                }
                // The price never goes below 0: 1234.5 with a tick of 0.5 becomes 1234.0, while
                // 0.3 with a tick of 0.5 becomes 0.
                if (newPrice > tickSize) {
                    newPrice -= tickSize;
                } else {
                    newPrice = 0.0d;
                }
                // Written with three decimals and no grouping commas, for example 1234.000, which
                // replaces the field text.
                fragment9.priceEdit.setText(String.format("%.3f", newPrice));
                return;
            case 12:
                fragment9 = this.host;
                // Same parsing as the down step: text other than digits, dots and commas starts
                // from 0.
                if (fragment9.priceEdit.getText().toString() != null && !fragment9.priceEdit.getText().toString().isEmpty() && fragment9.priceEdit.getText().toString().matches("[0-9.,]+")) {
                    newPrice = Double.parseDouble(OrderInputFragment.removeCommas(fragment9.priceEdit.getText().toString()));
                } else {
                    newPrice = 0.0d;
                }
                // The up step asks for the spread above the current price, or tickUp, mirroring
                // the down step.
                if (ExtendedApplication.useSpecTable) {
                    try {
                        tickSize = OrderTypeRules.getSpreadAbove(ProductSpecCache.getInstance().getSpecValue(ProductSpecCache.getInstance().getSpecMap(fragment9.exchangeCode, fragment9.productCode), 210), newPrice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tickSize = 0.0d;
                    }
                } else {
                    tickSize = OrderTypeRules.tickUp(fragment9.exchangeCode, newPrice);
                }
                // A zero tick is replaced by 0.01 so that the button always moves the price.
                if (tickSize == 0.0d) {
                    tickSize = 0.01d;
                }
                // No upper limit is applied: 9.99 with a tick of 0.01 becomes 10.00 and is written
                // as "10.000".
                newPrice += tickSize;
                fragment9.priceEdit.setText(String.format("%.3f", newPrice));
                return;
            case 13:
                OrderInputFragment fragment10 = this.host;
                // Manual stepping clears the preset, so switching side no longer recomputes the
                // amount.
                fragment10.amountPreset = null;
                int num7 = 0;
                if (fragment10.quantityEdit.getText().toString() != null && !fragment10.quantityEdit.getText().toString().isEmpty() && fragment10.quantityEdit.getText().toString().matches("[0-9.,]+")) {
                    // Fractions are truncated by the int cast: "1,500.7" becomes 1500.
                    num7 = (int) Double.parseDouble(OrderInputFragment.removeCommas(fragment10.quantityEdit.getText().toString()));
                }
                // Steps down one lot without going negative: 1500 with a multiplier of 1000 gives
                // 500, and 800 gives 0.
                if (num7 >= fragment10.lotMultiplier) {
                    num7 -= fragment10.lotMultiplier;
                } else {
                    num7 = 0;
                }
                // The result is formatted with AmountFormatter.format(3, …) and replaces the field
                // text.
                fragment10.quantityEdit.setText(AmountFormatter.format(3, String.valueOf(num7)));
                return;
            default:
                OrderInputFragment fragment11 = this.host;
                // Any action above 13 steps the quantity up one lot and clears the preset.
                fragment11.amountPreset = null;
                int num8 = 0;
                if (fragment11.quantityEdit.getText().toString() != null && !fragment11.quantityEdit.getText().toString().isEmpty() && fragment11.quantityEdit.getText().toString().matches("[0-9.,]+")) {
                    num8 = (int) Double.parseDouble(OrderInputFragment.removeCommas(fragment11.quantityEdit.getText().toString()));
                } else {
                    // Unparsable text is first reset to "0", and the next line overwrites it with
                    // one lot, for example 1000.
                    fragment11.quantityEdit.setText("0");
                }
                // Adds one lot to the parsed value: 1500 with a multiplier of 1000 becomes 2500.
                fragment11.quantityEdit.setText(AmountFormatter.format(3, String.valueOf(fragment11.lotMultiplier + num8)));
                return;
        }
    }
}
