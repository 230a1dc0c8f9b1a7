package listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.HashMap;

import condition.ConditionSettings;
import core.BroadcastHelper;
import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.ui.activity.BeforeLoginMainActivity;
import hk.com.lanberel.ui.activity.CNTradeDetailActivity;
import hk.com.lanberel.ui.activity.CNTradeHomeActivity;
import hk.com.lanberel.ui.fragment.ActivityHolder;
import hk.com.lanberel.ui.fragment.HomeAfterLoginFragment;
import hk.com.lanberel.ui.fragment.IpoAppListFragment;
import hk.com.lanberel.ui.fragment.MultiActionDialogListener;
import hk.com.lanberel.ui.fragment.SettingFragment;
import hk.com.lanberel.xml.model.CNTradeTableModel;

/**
 * The app's list item click handlers. `mode` fixes the owner type: 6 CoInfoDividendsFragment, 7
 * TradeTableFragment, 9 HomeAfterLoginFragment (the after-login screen's left drawer), 10
 * BeforeLoginMainActivity (left drawer), 12 CNMarketDetailActivity.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * After-login tab of each home grid item in the grid's order: watch list, buy/sell, quote,
     * account portfolio, order journal, pending orders, IPO list, setting. -1 has no tab: buy/sell
     * opens the trade screen, the IPO list its own page full-screen.
     */
    public static final int[] HOME_GRID_TABS = {1, -1, 0, 4, 3, 2, -1, 6};

    public final int mode;
    public final Object owner;

    public ListItemClickListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.mode) {
            case 6:
                // Dividend rows only show their figures.
                return;

            case 7:
            case 12:
                // A tapped depth row gives its price to the order input: "CNReloadPrice" carries
                // the shown product's field map with the row price as its price (key 1).
                CNTradeTableModel row = (CNTradeTableModel) parent.getItemAtPosition(position);
                ConditionSettings settings = ConditionSettings.getInstance();
                settings.setProduct_nominal(row.price);
                HashMap<Integer, String> quoteData = new HashMap<>();
                quoteData.put(10000, settings.getExchange_code());
                quoteData.put(10001, settings.getProduct_code());
                quoteData.put(1, row.price);
                quoteData.put(2, settings.getProduct_name());
                quoteData.put(9, settings.lot_size);
                Intent intent = new Intent("CNReloadPrice");
                intent.putExtra("quoteData", quoteData);
                BroadcastHelper.getGlobalContext().sendBroadcast(intent);
                return;

            case 9:
                Activity activity = ((HomeAfterLoginFragment) owner).getActivity();
                if (activity instanceof AfterLoginMainActivity) {
                    // The grid is the drawer the menu button opens; a tile closes it first.
                    ((DrawerLayout) activity.findViewById(R.id.mainDrawerLayout)).closeDrawers();
                    int tab = HOME_GRID_TABS[position];
                    if (tab >= 0) {
                        ((AfterLoginMainActivity) activity).selectTab(tab);
                    } else if (position == 1) {
                        activity.startActivity(new Intent(activity, CNTradeDetailActivity.class));
                    } else {
                        activity.startActivity(new Intent(activity, CNTradeHomeActivity.class).putExtra("ClassName", IpoAppListFragment.class.getName()));
                    }
                } else if (activity instanceof BeforeLoginMainActivity) {
                    // Before login every feature first needs the login page.
                    ((BeforeLoginMainActivity) activity).showPage(1);
                }
                return;

            case 10:
                // Drawer rows in CNTradeActivity's order. Language and theme open the settings page
                // full-screen, the disclaimer row the footer's page, Logout asks before logging out.
                // The font size, price colour, reset activation and version rows do nothing.
                BeforeLoginMainActivity before = (BeforeLoginMainActivity) owner;
                if (position == 0 || position == 2) {
                    before.startActivity(new Intent(before, CNTradeHomeActivity.class).putExtra("ClassName", SettingFragment.class.getName()));
                } else if (position == 5) {
                    new MultiActionDialogListener(ExtendedApplication.getDisclaimerUrl(), 0x0B).onClick(null, 0);
                } else if (position == 7) {
                    ActivityHolder page = new ActivityHolder(before.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout));
                    new AlertDialog.Builder(before).setMessage(R.string.CN_leftdrawer_logout_confirm_text)
                            .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(page, 0x05))
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
                return;
        }
    }
}
