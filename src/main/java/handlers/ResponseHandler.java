package handlers;

import org.json.JSONArray;
import org.json.JSONObject;

import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.com.lanberel.ui.fragment.KlineFragment;
import ia.SubscriptionKey;
import session.QuoteSubscriptionManager;

import java.util.ArrayList;

/**
 * Answers of ServerRequester.request. Mode 22: the FD company data of the product detail, whose
 * issued share capital (isc) gives the market value; the info tab shows it. Mode 23: the close
 * prices of the K-line tab.
 */
public final class ResponseHandler {
    public final Object target;
    public final int mode;

    public ResponseHandler(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void onResponse(String body) throws Exception {
        switch (mode) {
            case 22: {
                CNMarketDetailActivity activity = (CNMarketDetailActivity) target;
                JSONObject company = new JSONObject(body);
                activity.quote.isc = company.optLong("isc");
                activity.infoFragment.setCompany(company);
                // The company data comes after the quote: the quote is asked again, so that the
                // market value shows.
                ArrayList<SubscriptionKey> keys = new ArrayList<>();
                keys.add(new SubscriptionKey(activity.exchangeCode, activity.productCode));
                QuoteSubscriptionManager.instance.subscribe(keys, false);
                break;
            }
            case 23: {
                KlineFragment fragment = (KlineFragment) target;
                JSONArray list = new JSONObject(body).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    fragment.chartView.addPrice(list.getJSONObject(i).optDouble("close"));
                }
                break;
            }
            default:
                break;
        }
    }

    public final void onFailure(Exception e) {
        e.printStackTrace();
    }
}
