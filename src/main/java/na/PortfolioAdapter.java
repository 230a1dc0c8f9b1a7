/*
 * Builds each position row in code rather than from a layout: four equal text columns filled from
 * a portfolio product. setDataObject only swaps the list without notifying, so the caller must
 * call notifyDataSetChanged for the change to show.
 */
package na;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.lanberel.xml.model.portfolio_response_product;

import java.util.ArrayList;
import java.util.List;

/**
 * Position rows: product code, quantity, price and market value (blank until a quote arrives).
 */
public class PortfolioAdapter extends BaseAdapter {
    public ArrayList rows = new ArrayList();

    public void setDataObject(ArrayList rows) {
        this.rows = rows;
    }

    public List getDataObject() {
        return rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is one this method built, so it is a LinearLayout with four TextView
        // children.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(parent.getContext());
            // Zero width with weight 1 splits the row into four equal columns.
            for (int i = 0; i < 4; i++) {
                row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        portfolio_response_product product = (portfolio_response_product) rows.get(position);
        // Example: mv "1234.5" with a price gives "1234.50"; with a null price the value stays
        // blank even when mv is set. An mv that is not a number makes parseDouble throw.
        String mv = product.mv == null || product.price == null ? "" : String.format("%.2f", Double.parseDouble(product.mv));
        // The order matches the columns: code, quantity, price, market value.
        String[] texts = {product.product_code, product.qty, product.price == null ? "" : product.price, mv};
        for (int i = 0; i < 4; i++) {
            ((TextView) row.getChildAt(i)).setText(texts[i]);
        }
        return row;
    }
}
