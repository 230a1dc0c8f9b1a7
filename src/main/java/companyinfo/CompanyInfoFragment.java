package companyinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.AppFragment;

/**
 * Company information tab of the product detail, for the "productcode" it is given.
 */
public class CompanyInfoFragment extends AppFragment {
    public String productCode;
    public TextView codeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        productCode = getArguments().getString("productcode", "");
        codeView = new TextView(inflater.getContext());
        codeView.setText(productCode);
        return codeView;
    }
}
