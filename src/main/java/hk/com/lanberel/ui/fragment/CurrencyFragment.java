/*
 * Sets a title that names the currency and hosts one CnPortfolioFragment, built with market "", in
 * currencyPortfolioLayout.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * Account view in one currency, optionally for a sub-account: the positions of every market,
 * through CnPortfolioFragment's all-markets path (market "").
 */
public class CurrencyFragment extends Fragment {
    /**
     * Fills the title's placeholder; the host sets it before the view is created.
     */
    public String currency;
    public String subAccount;
    public Bundle extra;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_currency_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(getString(R.string.currency_title, currency));
        // The check stops a second portfolio from being added when the view is rebuilt while the
        // child fragment manager still holds the first one.
        if (getChildFragmentManager().findFragmentById(R.id.currencyPortfolioLayout) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.currencyPortfolioLayout, CnPortfolioFragment.newInstance("")).commit();
        }
        return rootView;
    }
}
