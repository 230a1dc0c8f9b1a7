package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import callback.ChartResponseCallback;
import hk.com.lanberel.ui.activity.LanberelChartActivity;
import hk.lanberel.ketradepro.marketinfo.views.ChartView;
import loader.ProductDataLoader;

import java.util.HashMap;

/**
 * Intraday chart of one product (new layout): the product's intraday points, the same data the
 * full chart loads, then the last price of each quote handed on; reset clears the book lines until
 * the next quote.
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
        ProductDataLoader.getInstance().load(LanberelChartActivity.buildProductUrl()
                .replace("[EXCHANGE_CODE]", market).replace("[PRODUCT_CODE]", productCode), new ChartResponseCallback(this, 21));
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
