/*
 * Fills its bounds with a rounded-rect path in the paint's color. Each setter updates paint or
 * radii and invalidates, so the next draw uses the new values.
 */
package uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Header background: a filled rectangle whose chosen corners are rounded.
 */
public class HeaderDrawable extends Drawable {

    public static final float RADIUS = 16f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds an x and y radius per corner, clockwise from top-left, in the order addRoundRect reads
     * them; all zeros give square corners.
     */
    public final float[] radii = new float[8];

    public void setFillColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        boolean[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Both radii of corner i are set, so (true, false, false, true) gives
            // {16,16,0,0,0,0,16,16}.
            radii[2 * i] = radii[2 * i + 1] = corners[i] ? RADIUS : 0f;
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(getBounds()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
