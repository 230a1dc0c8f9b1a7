package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

import base.AppFragment;

/**
 * Trade-detail third page for one market, with a footer line.
 */
public class SecondaryFooterFragment extends AppFragment {
    public TextView footerView;

    public static SecondaryFooterFragment newInstance(String market) {
        SecondaryFooterFragment fragment = new SecondaryFooterFragment();
        Bundle args = new Bundle();
        args.putString("currentMarket", market);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(getString(R.string.CN_trade_detail_page_title, getArguments().getString("currentMarket")));
        footerView = (TextView) rootView.findViewById(R.id.footerTextView);
        return rootView;
    }
}
