/*
 * Looks up a typed product code and, when a product comes back, makes it the shared current
 * product and opens the market detail screen. A tap on the search button sends the request, and
 * the answer arrives later through onResponse. The screen registers itself as AppSession's
 * callback in onResume and clears that in onPause, so answers that arrive while it is paused do
 * not reach it.
 */
package hk.com.lanberel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import condition.ConditionSettings;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.DatePickerHelper;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.product_lite_response;
import hk.com.lanberel.xml.model.product_lite_response_product;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;

/**
 * Quote price screen; its action bar shows the buttons the starting intent asks for. A typed
 * product code is looked up on the trading server and opens that product's detail; a code that
 * matches no product gets an alert.
 */
public class QuotePriceActivity extends ExtendedActivity implements View.OnClickListener, OrderInputCallback {

    /**
     * Set in onCreate; onClick reads it, so it exists before any click can happen.
     */
    public EditText productCodeEditText;

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        // Returns false for every event code; this screen handles nothing through this hook.
        return false;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.pageTitleTextView)).setText(R.string.quoteprice_title);
        // The field must be bound before the search button's listener is attached, since a click
        // reads it.
        productCodeEditText = findViewById(R.id.productCodeEditText);
        findViewById(R.id.searchButton).setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppSession.instance.setCallback(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppSession.instance.setCallback(null);
    }

    @Override
    public final void onClick(View view) {
        // Trimming makes whitespace-only input count as empty, and "  700 " is sent as "700".
        String code = productCodeEditText.getText().toString().trim();
        if (!code.isEmpty()) {
            AppSession.instance.lookupProduct(code);
        }
    }

    /**
     * The first product of the lookup becomes the shared current product, which the detail screen
     * shows.
     */
    @Override
    public final void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        // Answers of any other type reach this callback too and are ignored here.
        if (!(message instanceof product_lite_response)) {
            return;
        }
        // An empty product list shows the alert and leaves the user on this screen to try another
        // code.
        if (((product_lite_response) message).product.isEmpty()) {
            DatePickerHelper.showAlert(this, R.string.quote_price_product_not_found);
            return;
        }
        // When several products match, only the first is used.
        product_lite_response_product product = ((product_lite_response) message).product.get(0);
        // All three settings are written before startActivity, so the detail screen finds the new
        // product already in ConditionSettings.
        ConditionSettings.getInstance().setExchange_code(product.exchange_code);
        ConditionSettings.getInstance().setProduct_code(product.product_code);
        ConditionSettings.getInstance().setProduct_name(product.name);
        startActivity(new Intent(this, CNMarketDetailActivity.class));
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_quote_price;
    }
}
