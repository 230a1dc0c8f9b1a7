package hk.com.lanberel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import condition.ConditionSettings;
import hk.com.lanberel.htec.trade1.R;
import ia.SubscriptionKey;
import session.QuoteSubscriptionManager;

/**
 * Broadcasts for the order form and its page; the mode fixes the owner type. Mode 1 (form,
 * "CNReloadPrice"): a quote field map in the extra "quoteData" goes to setDataList once the form
 * has a product. Mode 0 (form, "CNChangedConditionalOrder"): the condition set on the condition
 * screen goes into the order. Mode 2 (PortfolioFragment, "CNReloadStock" and
 * "CNshowConditionalOrder"): the quote of the product in ConditionSettings is asked for, after
 * the condition screen is opened over the form for the second.
 */
public final class FragmentReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int mode;

    public FragmentReceiver(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 1:
                OrderInputFragment form = (OrderInputFragment) this.owner;
                HashMap<Integer, String> quoteData = (HashMap<Integer, String>) intent.getSerializableExtra("quoteData");
                if (quoteData != null && form.productCode != null) {
                    form.setDataList(quoteData);
                }
                return;
            case 2:
                PortfolioFragment page = (PortfolioFragment) this.owner;
                if ("CNshowConditionalOrder".equals(intent.getAction())) {
                    Bundle args = new Bundle();
                    args.putString("currentMarket", intent.getStringExtra("market"));
                    page.conditionFragment = new TradeConditionFragment();
                    page.conditionFragment.setArguments(args);
                    page.getChildFragmentManager().beginTransaction().add(R.id.orderInputLayout, page.conditionFragment)
                            .addToBackStack(null).commit();
                }
                ArrayList<SubscriptionKey> keys = new ArrayList<>();
                keys.add(new SubscriptionKey(ConditionSettings.getInstance().getExchange_code(), ConditionSettings.getInstance().getProduct_code()));
                QuoteSubscriptionManager.instance.subscribe(keys, false);
                return;
            default:
                OrderInputFragment target = (OrderInputFragment) this.owner;
                String conditionCode = ConditionSettings.getInstance().getOrder_condition();
                target.orderModel.condition_code = conditionCode;
                target.orderModel.trigger_price = ConditionSettings.getInstance().getTriger_price();
                target.orderModel.stop_price = ConditionSettings.getInstance().getStoplimit_price();
                target.conditionButton.setSelected(!conditionCode.isEmpty());
                return;
        }
    }
}
