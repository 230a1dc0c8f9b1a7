/*
 * Sets up the trade condition screen. onActivityCreated reads the current market from the
 * arguments, finds the price labels, price inputs and buttons, disables both price inputs and
 * attaches click listeners that hold a reference back to this fragment. refreshData and
 * pauseRefresh do nothing, so the screen takes no session updates.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.uiview.PressedEffectButton;

import base.AppFragment;

public final class TradeConditionFragment
extends AppFragment {
    public TextView askPriceText;
    public EditText triggerPriceEditText;
    public EditText stopLimitPriceEditText;
    public PressedEffectButton conditionSelectButton;
    public ImageButton helpImageButton;
    public PressedEffectButton cancelButton;
    public PressedEffectButton confirmButton;
    public String conditionLabel;
    public String market;
    public String pendingMarket;
    public TextView bidPriceText;

    @Override
    public void applyHeaderTheme() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be given an arguments bundle, since getArguments returns null
        // otherwise; a missing currentMarket key leaves market null.
        this.market = this.getArguments().getString("currentMarket");
        this.askPriceText = (TextView)this.getView().findViewById(R.id.askPriceText);
        this.bidPriceText = (TextView)this.getView().findViewById(R.id.bidPriceText);
        this.triggerPriceEditText = (EditText)this.getView().findViewById(R.id.triggerPriceEditText);
        this.stopLimitPriceEditText = (EditText)this.getView().findViewById(R.id.stopLimitPriceEditText);
        this.conditionSelectButton = (PressedEffectButton)this.getView().findViewById(R.id.conditionSelectButton);
        this.helpImageButton = (ImageButton)this.getView().findViewById(R.id.helpImage);
        this.cancelButton = (PressedEffectButton)this.getView().findViewById(R.id.cancelButton);
        this.confirmButton = (PressedEffectButton)this.getView().findViewById(R.id.confirmButton);
        // Both price inputs start read-only, and nothing in this class enables them again.
        this.triggerPriceEditText.setEnabled(false);
        this.stopLimitPriceEditText.setEnabled(false);
        // The condition button gets its own listener type, separate from the indexed listener used
        // by the three buttons below.
        this.conditionSelectButton.setOnClickListener(new ConditionSelectListener(this));
        // Index selects the action: 0 cancel, 1 confirm, 2 help
        this.cancelButton.setOnClickListener(new TradeConditionClickListener(this, 0));
        this.confirmButton.setOnClickListener(new TradeConditionClickListener(this, 1));
        this.helpImageButton.setOnClickListener(new TradeConditionClickListener(this, 2));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.view_cn_trade_condition, container, false);
    }

    @Override
    public void pauseRefresh() {
    }

    @Override
    public void refreshData() {
    }
}
