/*
 * Shows a single GreyMarketWebFragment in the fragmentCNtradeHome container and hides the footer
 * bar view. The activity handles no events and does no extra view setup.
 */
package hk.com.lanberel.ui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.fragment.GreyMarketWebFragment;

import base.AppFragment;

public class CNTradeGreyMarketActivity extends ExtendedActivity {

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void setupViews() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // This relies on super.onCreate having inflated the layout from getLayoutResourceId;
        // otherwise findViewById returns null.
        View bf = findViewById( R.id.footbarView);
        bf.setVisibility(View.GONE);

        AppFragment f = null;
        try {

            f = new GreyMarketWebFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }

        f.setFragmentLiveCycle(true);
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentCNtradeHome, f);
        ft.commit();


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cn_trade_home;
    }
}
