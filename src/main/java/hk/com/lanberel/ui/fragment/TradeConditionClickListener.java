/*
 * One listener class serves the three buttons of the condition screen; each instance keeps the
 * fragment and the mode given at construction. Cancel and confirm both pop the back stack. Confirm
 * first copies the condition label and both price fields into the shared ConditionSettings
 * singleton, then broadcasts "CNChangedConditionalOrder". Any other mode opens the help page.
 */
package hk.com.lanberel.ui.fragment;

import android.content.Intent;
import android.view.View;

import condition.ConditionSettings;
import core.BroadcastHelper;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.ui.activity.SecWebViewActivity;

/**
 * Buttons of the condition screen: 0 cancel, 1 confirm (the condition goes to the order form
 * through ConditionSettings and "CNChangedConditionalOrder"), 2 help.
 */
public final class TradeConditionClickListener implements View.OnClickListener {
    public final TradeConditionFragment fragment;
    public final int mode;

    public TradeConditionClickListener(TradeConditionFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.getFragmentManager().popBackStack();
                return;
            case 1:
                ConditionSettings settings = ConditionSettings.getInstance();
                // A null label is stored as an empty string. The two price texts are copied
                // exactly as typed.
                settings.order_condition = this.fragment.conditionLabel == null ? "" : this.fragment.conditionLabel;
                settings.triger_price = this.fragment.triggerPriceEditText.getText().toString();
                settings.stoplimit_price = this.fragment.stopLimitPriceEditText.getText().toString();
                // The settings are written before the broadcast, so a receiver that reads them
                // gets the new values.
                BroadcastHelper.getGlobalContext().sendBroadcast(new Intent("CNChangedConditionalOrder"));
                this.fragment.getFragmentManager().popBackStack();
                return;
            // Every mode other than 0 and 1 reaches this branch, not only 2. The web page gets
            // back and close buttons but no menu button.
            default:
                Intent intent = new Intent(this.fragment.getActivity(), SecWebViewActivity.class);
                intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
                intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
                intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
                intent.putExtra(SecWebViewActivity.EXTRA_URL, ExtendedApplication.conditionHelpUrl);
                this.fragment.getActivity().startActivity(intent);
                return;
        }
    }
}
