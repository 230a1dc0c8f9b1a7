package hk.lanberel.ketradepro.marketinfo.network;

import session.QuoteSubscriptionManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Request for the dividends of one stock code at the market-info service.
 */
public class CoInfoDividendsRequest {
    public final String stockCode;

    public CoInfoDividendsRequest(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getUrl() {
        return QuoteSubscriptionManager.serverUrl + "dividends?code=" + URLEncoder.encode(stockCode, StandardCharsets.UTF_8);
    }
}
