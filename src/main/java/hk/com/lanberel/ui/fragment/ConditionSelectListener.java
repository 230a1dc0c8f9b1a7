/*
 * Serves as both the button's listener and the dialog's item listener. A tap on the button lists
 * the labels of ConditionCodeFormatter.getDefault(). The picked item writes its code and label
 * into TradeConditionFragment and enables only the price fields that condition uses.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import s9.ConditionCodeFormatter;

/**
 * Condition chooser of the condition screen. NOW takes no price, SL/UT/DT a trigger price and
 * OCO both a trigger and a stop-limit price.
 */
public final class ConditionSelectListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final TradeConditionFragment fragment;

    public ConditionSelectListener(TradeConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The dialog's item positions follow this array, and the pick handler indexes getDefault()
        // again, so both calls must return the items in the same order.
        ConditionCodeFormatter[] items = ConditionCodeFormatter.getDefault();
        String[] labels = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].label;
        }
        new AlertDialog.Builder(this.fragment.getActivity(), android.R.style.Theme_Holo_Dialog).setItems(labels, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConditionCodeFormatter item = ConditionCodeFormatter.getDefault()[which];
        this.fragment.conditionLabel = item.code;
        this.fragment.conditionSelectButton.setText(item.label);
        // Example: code "OCO" gives trigger true and stop true; "SL" gives trigger true and stop
        // false; an empty code gives both false.
        boolean trigger = !item.code.isEmpty();
        boolean stop = item.code.equals("OCO");
        // Fields being disabled are also cleared, so no old price stays with a condition that does
        // not use it.
        if (!trigger) {
            this.fragment.triggerPriceEditText.setText("");
        }
        if (!stop) {
            this.fragment.stopLimitPriceEditText.setText("");
        }
        this.fragment.triggerPriceEditText.setEnabled(trigger);
        this.fragment.stopLimitPriceEditText.setEnabled(stop);
    }
}
