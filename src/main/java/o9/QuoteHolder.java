package o9;

import hk.com.lanberel.ui.fragment.TradeTableFragment;

/**
 * Opener of the centre-tab dialog: the table whose quote names the stock.
 */
public final class QuoteHolder {
    public TradeTableFragment fragment;
}
