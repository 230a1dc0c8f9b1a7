package hk.com.lanberel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands an order sent by the grey-market page to the order form.
 */
public final class GreyMarketFragment$Receiver extends BroadcastReceiver {
    public final GreyMarketWebFragment fragment;

    public GreyMarketFragment$Receiver(GreyMarketWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.fragment.updateOrderInput(intent.getStringExtra("orderInfo"));
    }
}
