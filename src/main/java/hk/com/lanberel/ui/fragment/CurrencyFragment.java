package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * Account view in one currency, optionally for a sub-account.
 */
public class CurrencyFragment extends Fragment {
    public String currency;
    public String subAccount;
    public Bundle extra;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_plain_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(getString(R.string.currency_title, currency));
        return rootView;
    }
}
