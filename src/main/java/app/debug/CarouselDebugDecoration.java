/*
 * Draws a line across the carousel for each keyline, colored by the keyline's ratio. The list
 * starts empty and unmodifiable, so nothing is drawn until a new list is assigned.
 */
package app.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.carousel.CarouselLayoutManager;

import hk.com.lanberel.htec.trade1.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws keylines on top of the recycler view for debugging.
 * Each keyline's colour is blended from magenta to blue by its ratio.
 */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {

  public final Paint debugPaint = new Paint();
  public List<Keyline> keylines = Collections.unmodifiableList(new ArrayList<>());

  public CarouselDebugDecoration() {
    debugPaint.setStrokeWidth(5f);
    debugPaint.setColor(Color.MAGENTA);
  }

  @Override
  public final void onDrawOver(Canvas c, RecyclerView parent) {
    // The width is read from resources on every draw and replaces the 5f set in the constructor.
    debugPaint.setStrokeWidth(parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
    for (Keyline keyline : keylines) {
      debugPaint.setColor(
          ColorUtils
              .blendARGB(Color.MAGENTA, Color.BLUE, keyline.ratio));
      // The layout manager must be a CarouselLayoutManager. A horizontal carousel gets vertical
      // lines at x = position inside the top and bottom padding, and a vertical one gets
      // horizontal lines inside the side padding.
      if (((CarouselLayoutManager) parent.getLayoutManager()).canScrollHorizontally()) {
        c.drawLine(keyline.position, ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingTop(), keyline.position, ((CarouselLayoutManager) parent.getLayoutManager()).getHeight() - ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingBottom(), debugPaint);
      } else {
        c.drawLine(
            ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingLeft(),
            keyline.position,
            ((CarouselLayoutManager) parent.getLayoutManager()).getWidth() - ((CarouselLayoutManager) parent.getLayoutManager()).getPaddingRight(),
            keyline.position, debugPaint);
      }
    }
  }
}
