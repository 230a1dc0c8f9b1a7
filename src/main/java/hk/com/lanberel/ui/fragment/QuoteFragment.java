/*
 * Holds quote figures set from outside and renders them as the lines of one TextView, which is the
 * whole view; while shown, this fragment is QuoteViewUpdater's current target.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.AppFragment;
import hk.com.lanberel.htec.trade1.R;
import hk.lanberel.ketradepro.marketinfo.models.Quote;

/**
 * Quote information of the product detail: market value, lot size, spreads, P/E, yield, currency
 * and the 1-month and 52-week ranges.
 */
public class QuoteFragment extends AppFragment {
    public String marketValue = "", lotSize = "", exchangeCode = "";
    public double sellSpread, buySpread;
    /**
     * These are boxed so that null can mean no value, which leaves that line out.
     */
    public Double peRatio, yieldPercent;
    public Quote currentQuote;
    public TextView infoView;

    /**
     * Only stores the values; they appear at the next showInfo, which setCurrentQuote or a new
     * view triggers.
     */
    public void setQuoteInfo(String marketValue, String lotSize, double sellSpread, double buySpread,
                             Double peRatio, Double yieldPercent, String exchangeCode) {
        this.marketValue = marketValue;
        this.lotSize = lotSize;
        this.sellSpread = sellSpread;
        this.buySpread = buySpread;
        this.peRatio = peRatio;
        this.yieldPercent = yieldPercent;
        this.exchangeCode = exchangeCode;
    }

    public void setCurrentQuote(Quote quote) {
        this.currentQuote = quote;
        showInfo();
    }

    @Override
    public void onShow() {
        QuoteViewUpdater.current = this;
    }

    @Override
    public void onHide() {
        // Clears the target only if it is still this fragment, so a fragment shown in between
        // keeps it.
        if (QuoteViewUpdater.current == this) QuoteViewUpdater.current = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        infoView = new TextView(inflater.getContext());
        showInfo();
        return infoView;
    }

    public final void showInfo() {
        // Before onCreateView there is no view, so nothing is drawn yet.
        if (infoView == null) return;
        StringBuilder text = new StringBuilder();
        text.append(getString(R.string.quote_info_market_value)).append(' ').append(marketValue).append('\n');
        text.append(getString(R.string.quote_info_lot_size)).append(' ').append(lotSize).append('\n');
        // The spreads print through Double.toString, such as 0.5 / 1.0, with no fixed number of
        // decimals.
        text.append(getString(R.string.quote_info_spread)).append(' ').append(sellSpread).append(" / ").append(buySpread).append('\n');
        // Two decimals in the default locale, so 3.14159 gives 3.14 and a yield of 4.5 gives
        // 4.50%.
        if (peRatio != null) text.append(getString(R.string.quote_info_pe)).append(String.format(" %.2f\n", peRatio));
        if (yieldPercent != null) text.append(getString(R.string.quote_info_yield)).append(String.format(" %.2f%%\n", yieldPercent));
        // The currency and the ranges appear only once a quote is set, and the last line has no
        // trailing newline.
        if (currentQuote != null) {
            text.append(getString(R.string.quote_info_currency)).append(' ').append(currentQuote.ccy).append('\n');
            text.append(getString(R.string.quote_info_month1)).append(' ').append(currentQuote.month1High).append(" / ").append(currentQuote.month1Low).append('\n');
            text.append(getString(R.string.quote_info_week52)).append(' ').append(currentQuote.week52High).append(" / ").append(currentQuote.week52Low);
        }
        infoView.setText(text);
    }
}
