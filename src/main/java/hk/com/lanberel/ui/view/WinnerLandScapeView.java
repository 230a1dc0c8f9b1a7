/*
 * Draws the LanberelStock passed to setStock, which asks for a redraw. onDraw scales prices
 * between the lowest and highest values (the points plus the previous close) into the height below
 * a 48-pixel band kept for the title. It then draws a grey line at the previous close and joins
 * the points from left to right.
 */
package hk.com.lanberel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import hk.com.lanberel.xml.model.LanberelStock;

/**
 * Full-screen intraday chart of one product: its price line against the previous close (grey),
 * above the close in red, below in green, with the name and last price on top.
 */
public class WinnerLandScapeView extends View {
    public LanberelStock stock;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WinnerLandScapeView(Context context) {
        this(context, null);
    }

    public WinnerLandScapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3f);
        paint.setTextSize(32f);
    }

    public void setStock(LanberelStock stock) {
        this.stock = stock;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stock == null || stock.prices.isEmpty()) return;
        // If the previous close is zero or less, the first point seeds low and high, and the range
        // comes from the points alone.
        double low = stock.prevClose > 0 ? stock.prevClose : stock.prices.get(0), high = low;
        for (double price : stock.prices) {
            low = Math.min(low, price);
            high = Math.max(high, price);
        }
        // A flat series would divide by zero. A range of 1 keeps the result finite and puts the
        // line at the bottom.
        double range = high > low ? high - low : 1.0;
        float w = getWidth(), h = getHeight() - 48f;
        paint.setColor(Color.GRAY);
        // Each price maps to y = 48 + h - h*(price-low)/range, so low sits at the bottom and high
        // at 48. For example, h=400, low=10, high=12 and a close of 11 give y=248.
        float closeY = (float) (48f + h - h * (stock.prevClose - low) / range);
        canvas.drawLine(0, closeY, w, closeY, paint);
        // An unchanged last price counts as up and is drawn red.
        paint.setColor(stock.last >= stock.prevClose ? Color.RED : Color.rgb(0, 153, 0));
        int n = stock.prices.size();
        for (int i = 1; i < n; i++) {
            // Point i sits at x = w*i/n, so the n points run from 0 to w*(n-1)/n, stopping short
            // of the right edge.
            canvas.drawLine(w * (i - 1) / n, (float) (48f + h - h * (stock.prices.get(i - 1) - low) / range),
                    w * i / n, (float) (48f + h - h * (stock.prices.get(i) - low) / range), paint);
        }
        paint.setColor(Color.BLACK);
        canvas.drawText(stock.name + "  " + stock.last, 8f, 36f, paint);
    }
}
