/*
 * A full-screen chart screen that takes the product and exchange codes from the intent and, on
 * every resume, requests product data through ProductDataLoader with a ChartResponseCallback.
 * buildProductUrl picks the live or the delayed endpoint by exchange entitlement and leaves
 * placeholders, which onResume fills with the codes.
 */
package hk.com.lanberel.ui.activity;

import android.os.Bundle;
import android.view.WindowManager;

import callback.ChartResponseCallback;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.UserManager;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.view.WinnerLandScapeView;
import hk.com.lanberel.xml.model.LanberelStock;

import session.AppSession;

import loader.ProductDataLoader;

public class LanberelChartActivity extends ExtendedActivity {

    public static final int INITIAL_STATE = 0;
    public String productCode, exchangeCode;
    public String stockName;
    public final int refreshDelay = 150;
    public int isStockReady = 0;
    public LanberelStock stock;

    public WinnerLandScapeView chartView;

    /**
     * The uid and token come from the current user and session settings. The live URL ends with
     * the current time in milliseconds as req_time, while the delayed URL carries no req_time.
     */
    public static String buildProductUrl() {
        AppSession appSession = AppSession.instance;
        final String server = appSession.getUserSetting().WebAPIDataServerDomain();
        final long timeStamp = System.currentTimeMillis();
        // Only entitlement to "HKEX" is checked, whatever exchange later fills the placeholder.
        if(appSession.isExchangeEntitled("HKEX")) {
            return server
                    + "/api/MarketData/Product?uid="
                            + UserManager.instance.getUid()
                            + "&P=[EXCHANGE_CODE]:[PRODUCT_CODE]&k="
                            + appSession.getUserSetting().LanberelFDServiceV2Token()
                            + "&fmt=j&f=1,16,24,25,66&req_time="
                            + timeStamp;
        }else {
            return server
                    + "/api/MarketData/DelayProduct?uid="
                            + UserManager.instance.getUid()
                            + "&P=[EXCHANGE_CODE]:[PRODUCT_CODE]&k="
                            + appSession.getUserSetting().LanberelFDServiceV2Token()
                            + "&fmt=j&f=1,16,24,25,66";
        }
    }

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_stock_main_layout);
        productCode = getIntent().getStringExtra("mainProduct");
        exchangeCode = getIntent().getStringExtra("mainExchange");

        // Passing FLAG_FULLSCREEN as both the flags and the mask hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The stock starts empty, and isStockReady is set to 1 at once, before any data has
        // loaded.
        this.stock = new LanberelStock(null);
        this.isStockReady = 1;

        chartView = (WinnerLandScapeView) findViewById(R.id.colligate_landscape_chart_view);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Each placeholder is replaced literally. If an intent extra is missing, the code is
            // null and replace throws; that is caught below, so no request is made.
            String url =
                    buildProductUrl()
                            .replace("[EXCHANGE_CODE]",
                                    this.exchangeCode)
                            .replace("[PRODUCT_CODE]",
                                    this.productCode);

            // A new request is made on every resume, so returning to the screen reloads the data.
            ProductDataLoader.getInstance().load(url, new ChartResponseCallback(this, 20));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void setupViews() {

    }
}
