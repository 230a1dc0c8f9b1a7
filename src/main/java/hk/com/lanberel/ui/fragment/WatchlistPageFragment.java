package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import condition.ConditionSettings;
import hk.com.lanberel.manager.ContextManager;
import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import listeners.ActionClickListener;

/**
 * One watch-list page: the "EXCHANGE:PRODUCT" entries that the product detail's favourite button
 * adds to the watch-list preference. A tapped entry opens that product's detail.
 */
public class WatchlistPageFragment extends Fragment implements AdapterView.OnItemClickListener {

    public ListView listView;
    public ArrayList<String> entries = new ArrayList<String>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(this);
        return listView;
    }

    /**
     * The list is read again on every resume, so a product added on the detail screen shows on
     * return.
     */
    @Override
    public final void onResume() {
        super.onResume();
        entries = new ArrayList<String>(ContextManager.instance.getDefaultSharedPreferences()
                .getStringSet(ActionClickListener.KEY_watchlist, new HashSet<String>()));
        Collections.sort(entries);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] entry = entries.get(position).split(":", 2);
        ConditionSettings.getInstance().setExchange_code(entry[0]);
        ConditionSettings.getInstance().setProduct_code(entry[1]);
        ConditionSettings.getInstance().setProduct_name("");
        startActivity(new Intent(getActivity(), CNMarketDetailActivity.class));
    }
}
