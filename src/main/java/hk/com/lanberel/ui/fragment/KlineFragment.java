package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.AppFragment;
import hk.lanberel.ketradepro.marketinfo.models.Stock;

/**
 * K-line tab of the product detail, for the "stockcode" / "stockname" it is given.
 */
public class KlineFragment extends AppFragment {
    public String stockCode, stockName;
    public Stock stock;
    public TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stockCode = getArguments().getString("stockcode", "");
        stockName = getArguments().getString("stockname", "");
        stock.setCode(stockCode);
        titleView = new TextView(inflater.getContext());
        titleView.setText(stockCode + " " + stockName);
        return titleView;
    }
}
