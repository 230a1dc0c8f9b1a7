/*
 * Builds the dividend model from a JSON object: the code string and one Dividend for each element
 * of the "list" array, each field read as a string. A missing "list" leaves an empty list rather
 * than null.
 */
package hk.lanberel.ketradepro.marketinfo.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Dividends of one stock, as the market-info service sends them.
 */
public class CoInfoDividends {
    public String code;
    public ArrayList<Dividend> list;

    public List getList() {
        return list;
    }

    public static CoInfoDividends from(JSONObject data) {
        CoInfoDividends dividends = new CoInfoDividends();
        dividends.code = data.optString("code");
        dividends.list = new ArrayList<>();
        JSONArray items = data.optJSONArray("list");
        // The null check sits in the loop condition, so a missing array runs the loop zero times.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            Dividend dividend = new Dividend();
            // optString gives "" for an absent key, so missing fields become empty strings.
            dividend.year = item.optString("year");
            dividend.exDate = item.optString("exDate");
            dividend.payDate = item.optString("payDate");
            dividend.amount = item.optString("amount");
            dividend.type = item.optString("type");
            dividends.list.add(dividend);
        }
        return dividends;
    }

    public static class Dividend {
        public String year, exDate, payDate, amount, type;
    }
}
