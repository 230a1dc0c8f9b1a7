package runnables;

import hk.com.lanberel.ui.activity.CNMarketDetailActivity;

/**
 * Delayed work of the market detail screen. Mode 27: redraw the chart with the current quote.
 */
public final class DelayedRunnable implements Runnable {

    public final int mode;
    public final CNMarketDetailActivity activity;

    public DelayedRunnable(CNMarketDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 27:
                activity.chartView.setQuote(activity.quote);
                return;
        }
    }
}
