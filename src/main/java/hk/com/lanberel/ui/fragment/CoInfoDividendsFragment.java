/*
 * Shows the dividend list for one stock code in a ListView and fetches it again whenever the code
 * changes. onViewCreated installs an empty adapter, then loadArguments reads the "stockcode"
 * argument and passes it to setStockCode, which calls refreshMarketInfo only on a real change.
 * refreshMarketInfo either sends a CoInfoDividendsRequest through the spice manager with a
 * DividendsRequestCallback, or clears dividends and calls reloadData. reloadData builds its
 * adapter from the dividends field, so any code that writes that field must call reloadData
 * afterwards for the list to show it.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;
import hk.lanberel.ketradepro.marketinfo.network.CoInfoDividendsRequest;
import hk.com.lanberel.htec.trade1.R;
import util.InputValidator;
import adapters.DividendListAdapter;
import basefragments.BaseMarketInfoFragment;
import basefragments.MarketInfoRefreshable;
import listener.ListItemClickListener;

import java.util.ArrayList;

public final class CoInfoDividendsFragment extends BaseMarketInfoFragment
        implements MarketInfoRefreshable {

    public ListView listView;
    public DividendListAdapter adapter;
    public String stockCode;
    public CoInfoDividends dividends;

    public CoInfoDividendsFragment() {
        super(0);
    }

    public CoInfoDividendsFragment(int i) {
        super(0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_co_info_dividend, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty adapter is installed before any data arrives, so the list always has an adapter
        // that reloadData can later replace.
        listView = ((ListView) view.findViewById(R.id.listview));
        adapter = new DividendListAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new ListItemClickListener(this, 6));
        loadArguments();
    }

    @Override
    public final void loadArguments() {
        // The refresh runs with whatever stockCode holds before the argument is applied;
        // setStockCode then refreshes a second time only if the argument differs from it.
        refreshMarketInfo();
        if (getArguments().getString("stockcode") != null) {
            setStockCode(getArguments().getString("stockcode"));
        }
    }

    @Override
    public final void refreshMarketInfo() {
        // An invalid code sends no request and shows an empty list instead of rows left from an
        // earlier stock.
        if (InputValidator.isValid(stockCode)) {
            CoInfoDividendsRequest request = new CoInfoDividendsRequest(stockCode);
            getSpiceManager().execute(request,
                    new DividendsRequestCallback(this, 5));
        } else {
            dividends = null;
            reloadData();
        }
    }

    @Override
    public final void reloadData() {
        // A null result, a null list and an empty list all take the else branch, so each case ends
        // with a fresh empty adapter.
        if (dividends != null && dividends.getList() != null && dividends.getList().size() != 0) {
            adapter = new DividendListAdapter(dividends.getList());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DividendListAdapter(new ArrayList<>());
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setStockCode(String stockCode) {
        // Equal non-null codes return without a request, while null on either side always
        // refreshes, so setting null twice refreshes twice.
        if (this.stockCode == null || stockCode == null || !this.stockCode.equals(stockCode)) {
            this.stockCode = stockCode;
            refreshMarketInfo();
        }
    }
}
