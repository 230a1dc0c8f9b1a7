/*
 * Shows a product's company details in a single TextView. onCreateView reads the product code and
 * creates the view, and setCompany stores the JSON. Both then call showCompany, so whichever of
 * the two runs second fills in the text.
 */
package companyinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import base.AppFragment;
import common.NumberUtils;
import hk.com.lanberel.htec.trade1.R;

/**
 * Company information tab of the product detail, for the "productcode" it is given: the fields of
 * the company data that the detail screen receives.
 */
public class CompanyInfoFragment extends AppFragment {
    public String productCode;
    public JSONObject company;
    public TextView codeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set before the view is created; a missing key gives an empty code.
        productCode = getArguments().getString("productcode", "");
        codeView = new TextView(inflater.getContext());
        showCompany();
        return codeView;
    }

    /**
     * Kept until the tab is shown when it arrives first.
     */
    public final void setCompany(JSONObject company) {
        this.company = company;
        showCompany();
    }

    public final void showCompany() {
        // Before the view exists the data is only stored, and onCreateView shows it later.
        if (codeView == null) return;
        if (company == null) {
            // Without company data only the product code is shown.
            codeView.setText(productCode);
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(company.optString("code")).append(' ').append(company.optString("name")).append('\n');
        text.append(getString(R.string.company_info_exchange)).append(' ').append(company.optString("exchange")).append('\n');
        text.append(getString(R.string.quote_info_currency)).append(' ').append(company.optString("ccy")).append('\n');
        text.append(getString(R.string.quote_info_lot_size)).append(' ').append(company.optString("lot")).append('\n');
        // optLong gives 0 for a missing or non-numeric field, so the issued shares then show as
        // "0"; 1234567 shows as "1,234,567".
        text.append(getString(R.string.company_info_issued_shares)).append(' ').append(NumberUtils.formatVolume(company.optLong("isc")));
        codeView.setText(text);
    }
}
