/*
 * Base of the market-info pages, which load their arguments, take a stock code and reload data;
 * getSpiceManager hands each page the shared ServerRequester.
 */
package basefragments;

import android.app.Fragment;

import hk.com.lanberel.manager.ServerRequester;

/**
 * Market-info page about one stock code; its requests go through getSpiceManager().
 */
public abstract class BaseMarketInfoFragment extends Fragment {

    public final int infoType;

    public BaseMarketInfoFragment(int infoType) {
        this.infoType = infoType;
    }

    public ServerRequester getSpiceManager() {
        return ServerRequester.getInstance();
    }

    public abstract void loadArguments();

    public abstract void reloadData();

    public abstract void setStockCode(String stockCode);
}
