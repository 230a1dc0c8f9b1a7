package handlers;

import org.json.JSONObject;

import hk.com.lanberel.ui.activity.CNMarketDetailActivity;

/**
 * Answers of ServerRequester.request. Mode 22: the FD company data of the product detail, whose
 * issued share capital (isc) gives the market value.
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
