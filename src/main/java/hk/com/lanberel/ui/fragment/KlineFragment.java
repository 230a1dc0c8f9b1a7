/*
 * Reads the product's code and name from the arguments, makes a ChartView the whole view of the
 * tab, and asks the server's history endpoint for that code, with the reply going to a
 * ResponseHandler of mode 23.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.AppFragment;
import handlers.ResponseHandler;
import hk.com.lanberel.manager.ServerRequester;
import hk.lanberel.ketradepro.marketinfo.models.Stock;
import hk.lanberel.ketradepro.marketinfo.views.ChartView;
import session.QuoteSubscriptionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * K-line tab of the product detail, for the "stockcode" / "stockname" it is given: the line of the
 * product's daily close prices.
 */
public class KlineFragment extends AppFragment {
    public String stockCode, stockName;
    public Stock stock;
    public ChartView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments default to an empty string, so a missing code still sends a request, with
        // an empty code parameter.
        stockCode = getArguments().getString("stockcode", "");
        stockName = getArguments().getString("stockname", "");
        stock.setCode(stockCode);
        chartView = new ChartView(inflater.getContext());
        // The code is URL-encoded in UTF-8, so a space or an ampersand in it cannot break the
        // query string.
        ServerRequester.getInstance().request(QuoteSubscriptionManager.serverUrl + "history?code="
                + URLEncoder.encode(stockCode, StandardCharsets.UTF_8), new ResponseHandler(this, 23));
        return chartView;
    }
}
