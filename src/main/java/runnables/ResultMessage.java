package runnables;

import java.util.HashMap;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;

/**
 * A quote update handed on later. Mode 12: to the screen's chart fragment and, for the product on
 * screen, to its ask and bid tables.
 */
public final class ResultMessage implements Runnable {

    public final int mode;
    public final CNMarketDetailActivity activity;
    public final HashMap<Integer, String> quoteData;
    /** false for every caller. */
    public final boolean flag;

    public ResultMessage(CNMarketDetailActivity activity, HashMap<Integer, String> quoteData, int mode, boolean flag) {
        this.mode = mode;
        this.activity = activity;
        this.quoteData = quoteData;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 12:
                activity.chartFragment.setQuoteData(quoteData);
                if (!activity.productCode.equals(quoteData.get(10001))) {
                    return;
                }
                // Under extended pricing a US quote shows its best prices only, as the screen
                // requests no company data for US either.
                if (ExtendedApplication.useExtendedPricing && "US".equals(activity.exchangeCode)) {
                    activity.askFragment.showNominal(quoteData.get(12), quoteData.get(11));
                    activity.bidFragment.showNominal(quoteData.get(12), quoteData.get(11));
                } else {
                    activity.askFragment.showStockQuote(activity.productName, activity.productCode, quoteData);
                    activity.bidFragment.showStockQuote(activity.productName, activity.productCode, quoteData);
                }
                return;
        }
    }
}
