package hk.com.lanberel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import condition.ConditionSettings;

/**
 * Broadcasts for the order form. Mode 1 ("CNReloadPrice"): a quote field map in the extra
 * "quoteData" goes to setDataList. Mode 0 ("CNChangedConditionalOrder"): the condition set on the
 * condition screen goes into the order.
 */
public final class FragmentReceiver extends BroadcastReceiver {
    public final OrderInputFragment fragment;
    public final int mode;

    public FragmentReceiver(OrderInputFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 1:
                HashMap<Integer, String> quoteData = (HashMap<Integer, String>) intent.getSerializableExtra("quoteData");
                if (quoteData != null) {
                    this.fragment.setDataList(quoteData);
                }
                return;
            default:
                String conditionCode = ConditionSettings.getInstance().getOrder_condition();
                this.fragment.orderModel.condition_code = conditionCode;
                this.fragment.orderModel.trigger_price = ConditionSettings.getInstance().getTriger_price();
                this.fragment.orderModel.stop_price = ConditionSettings.getInstance().getStoplimit_price();
                this.fragment.conditionButton.setSelected(!conditionCode.isEmpty());
                return;
        }
    }
}
