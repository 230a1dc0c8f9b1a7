/*
 * Shows a single DepositFragment, set to mode 1 and enabled, in the fragmentCNtradeHome container.
 * The activity handles no events and does no extra view setup of its own.
 */
package hk.com.lanberel.ui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.fragment.DepositFragment;

public class CNTradeDepositActivity extends ExtendedActivity {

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


        DepositFragment f = null;
        try {

            f = new DepositFragment();
            f.mode = 1;
            f.enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        f.setFragmentLiveCycle(true);
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        // Using replace instead of add means that when the activity is recreated, the restored
        // fragment is swapped out rather than a second one being stacked on top of it.
        ft.replace(R.id.fragmentCNtradeHome, f);
        ft.commit();


    }



    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cn_trade_home;
    }
}
