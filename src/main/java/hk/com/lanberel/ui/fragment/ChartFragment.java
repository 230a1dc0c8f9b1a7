package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hk.lanberel.ketradepro.marketinfo.views.ChartView;

import java.util.HashMap;

/**
 * Intraday chart of one product (new layout): each quote handed on adds its last price to the
 * line; reset clears the book lines until the next quote.
 */
public class ChartFragment extends Fragment {
    public String productCode, market;
    public boolean isUS;
    public ChartView chartView;

    public static ChartFragment newInstance(String productCode, String market, boolean isUS) {
        ChartFragment fragment = new ChartFragment();
        fragment.productCode = productCode;
        fragment.market = market;
        fragment.isUS = isUS;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chartView = new ChartView(inflater.getContext());
        return chartView;
    }

    public void reset() {
        if (chartView != null) chartView.setQuote(null);
    }

    public void setQuoteData(HashMap<Integer, String> quoteData) {
        if (chartView == null || !productCode.equals(quoteData.get(10001))) return;
        try {
            chartView.addPrice(Double.parseDouble(quoteData.get(1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
