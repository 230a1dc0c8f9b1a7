package callback;

import org.json.JSONObject;

import hk.com.lanberel.ui.activity.LanberelChartActivity;
import hk.com.lanberel.ui.fragment.ChartFragment;
import hk.com.lanberel.xml.model.LanberelStock;

/**
 * Answers of ProductDataLoader. Mode 20: the product JSON of the landscape chart becomes the
 * activity's stock and is drawn in its chart view. Mode 21: its intraday points become the line of
 * the product detail's chart.
 */
public final class ChartResponseCallback {
    public final Object target;
    public final int mode;

    public ChartResponseCallback(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    public final void onResponse(String body) throws Exception {
        switch (mode) {
            case 20: {
                LanberelChartActivity activity = (LanberelChartActivity) target;
                activity.stock = new LanberelStock(new JSONObject(body));
                activity.stockName = activity.stock.name;
                activity.chartView.setStock(activity.stock);
                break;
            }
            case 21: {
                ChartFragment fragment = (ChartFragment) target;
                fragment.chartView.prices.clear();
                fragment.chartView.prices.addAll(new LanberelStock(new JSONObject(body)).prices);
                fragment.chartView.invalidate();
                break;
            }
            default:
                break;
        }
    }
}
