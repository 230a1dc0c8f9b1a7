/*
 * Draws a price line scaled between the lowest and highest price seen, widened to take in the best
 * bid and ask when both are positive. addPrice and setQuote store data and call invalidate, so
 * onDraw works out the scale afresh on each draw.
 */
package hk.lanberel.ketradepro.marketinfo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import hk.lanberel.ketradepro.marketinfo.models.Quote;

import java.util.ArrayList;

/**
 * Intraday chart of the product detail: the line of the prices received so far, and the best bid
 * (green) and best ask (red) of the current quote as horizontal lines.
 */
public class ChartView extends View {
    public final ArrayList<Double> prices = new ArrayList<>();
    public Quote quote;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3f);
    }

    public void addPrice(double price) {
        // Zero and negative prices are dropped and cause no redraw.
        if (price > 0) {
            prices.add(price);
            invalidate();
        }
    }

    public void setQuote(Quote quote) {
        this.quote = quote;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
        for (double price : prices) {
            low = Math.min(low, price);
            high = Math.max(high, price);
        }
        // Index 0 is the best level; both sides must be positive, or neither line is drawn nor
        // counted in the scale.
        boolean hasBook = quote != null && quote.bidPrices[0] > 0 && quote.askPrices[0] > 0;
        if (hasBook) {
            low = Math.min(low, quote.bidPrices[0]);
            high = Math.max(high, quote.askPrices[0]);
        }
        // Bounds still at their start values mean no prices and no book, so nothing is drawn.
        if (low > high) return;
        // When every value is equal, range 1 keeps the division defined and the line sits at the
        // bottom.
        double range = high > low ? high - low : 1.0;
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.BLUE);
        for (int i = 1; i < prices.size(); i++) {
            // Higher prices map to smaller y, nearer the top. Point i sits at x = w*i/n, so with
            // n=4 and w=400 the points fall at 0, 100, 200 and 300, one step short of the right
            // edge.
            canvas.drawLine(w * (i - 1) / prices.size(), (float) (h - h * (prices.get(i - 1) - low) / range),
                    w * i / prices.size(), (float) (h - h * (prices.get(i) - low) / range), paint);
        }
        if (hasBook) {
            paint.setColor(Color.rgb(0, 153, 0));
            float y = (float) (h - h * (quote.bidPrices[0] - low) / range);
            canvas.drawLine(0, y, w, y, paint);
            paint.setColor(Color.RED);
            y = (float) (h - h * (quote.askPrices[0] - low) / range);
            canvas.drawLine(0, y, w, y, paint);
        }
    }
}
