package hk.com.lanberel.xml.model;

import java.util.HashMap;

import session.QuoteSubscriptionManager;

/**
 * Per-user settings sent by the trading server as key/value pairs. Each method reads the key of
 * its own name; a missing key gives the default written beside it.
 */
public class user_setting_response extends XMLApiResponseMessage {
    public HashMap<String, String> settings = new HashMap<String, String>();

    public String get(String key, String defaultValue) {
        String value = settings.get(key);
        return value == null ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(get(key, ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getFlag(String key) {
        return "Y".equals(get(key, "N"));
    }

    public boolean listHas(String key, String item) {
        return ("," + get(key, "") + ",").contains("," + item + ",");
    }

    public int ResendOTPTimeIntervalForEMAIL() {
        return getInt("ResendOTPTimeIntervalForEMAIL", 30);
    }

    public int ResendOTPTimeIntervalForSMS() {
        return getInt("ResendOTPTimeIntervalForSMS", 30);
    }

    public String getSoftwareTokenTokenAppIdAndroid() {
        return get("SoftwareTokenTokenAppIdAndroid", "");
    }

    /** Null when the server names no key, so the application's own key is used. */
    public String getSoftwareTokenEncryptionKeyAndroid() {
        return get("SoftwareTokenEncryptionKeyAndroid", null);
    }

    public String getSoftwareTokenTokenStoreURLAndroid() {
        return get("SoftwareTokenTokenStoreURLAndroid", "");
    }

    /** Market-data web API host; without the setting, the market-data server setting. */
    public String WebAPIDataServerDomain() {
        String server = get("WebAPIDataServerDomain", QuoteSubscriptionManager.serverUrl);
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public String LanberelFDServiceV2Token() {
        return get("LanberelFDServiceV2Token", "");
    }

    /** Company-information page, filled with product code, auth code and language. */
    public String FDURLFormatCfg() {
        return get("FDURLFormatCfg", WebAPIDataServerDomain() + "/api/CompanyInfo?code=%s&auth=%s&lang=%s");
    }

    public long getPortfolioAutoRefreshTimeInterval() {
        return getInt("PortfolioAutoRefreshTimeInterval", 0);
    }

    public boolean isDerivativesMode() {
        return getFlag("DerivativesMode");
    }

    public boolean isSecuritiesMode() {
        return !isDerivativesMode();
    }

    public boolean SecOrderInputShowTotalAmount() {
        return getFlag("SecOrderInputShowTotalAmount");
    }

    public int OrderExpiryDateOffset() {
        return getInt("OrderExpiryDateOffset", 0);
    }

    public int OrderExpiryDateOffsetIncHoliday() {
        return getInt("OrderExpiryDateOffsetIncHoliday", 0);
    }

    public boolean ExchangeConditionOrderEnabled() {
        return getFlag("ExchangeConditionOrderEnabled");
    }

    public boolean ConditionOrderEnabledForExchange(String exchangeCode) {
        return listHas("ConditionOrderExchanges", exchangeCode);
    }

    /**
     * Order validities offered for the market: Today always, the others when listed in
     * SeOrderValidity_<market> (e.g. "FAK,FOK,GTD").
     */
    public ListFilter.ListFilterInterface getSeOrderValidityFilter(String market) {
        return new ListFilter.ItemFilter(this, market, 1);
    }

    public boolean ConditionSLVisible() {
        return getFlag("ConditionSLVisible");
    }
}
