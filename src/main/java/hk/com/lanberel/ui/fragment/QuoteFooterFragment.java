package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

import base.AppFragment;

/**
 * After-login market tab with a footer line that starts with footerPrefix.
 */
public class QuoteFooterFragment extends AppFragment {
    public TextView footerView;
    public String footerPrefix = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(R.string.quote_title);
        footerView = (TextView) rootView.findViewById(R.id.footerTextView);
        footerView.setText(footerPrefix);
        return rootView;
    }
}
