/*
 * Hosts one fragment chosen at run time. The intent's "ClassName" extra names an AppFragment
 * subclass, which is created by reflection and placed in the fragmentCNtradeHome container.
 */
package hk.com.lanberel.ui.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;

import base.AppFragment;

public class CNTradeHomeActivity extends ExtendedActivity {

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


        AppFragment f = null;
        try {

            String className = this.getIntent().getStringExtra("ClassName");
            // The named class must be a fully qualified AppFragment subclass with a public
            // no-argument constructor. A missing extra or an unknown class is caught and only
            // logged.
            f = (AppFragment) Class.forName(className).newInstance();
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
