/*
 * Checks that CarouselDebugDecoration draws one line per keyline, with position and colour taken
 * from each keyline. A horizontal carousel gets vertical lines and a vertical carousel gets
 * horizontal ones, each inset by the RecyclerView's padding. A canvas subclass captures every
 * drawLine call. A shared helper lays out a fixed-size RecyclerView, draws once without keylines
 * and once with them, and returns the captured lines for the test to check.
 */
package app.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import hk.com.lanberel.htec.trade1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CarouselDebugDecorationTest {

    /** Records each line: x0, y0, x1, y1, colour, width. */
    static final class LineCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();
        @Override
        public void drawLine(float x0, float y0, float x1, float y1, Paint p) {
            lines.add(new float[] {x0, y0, x1, y1, p.getColor(), p.getStrokeWidth()});
        }
    }

    /**
     * An empty adapter keeps the carousel free of items, so only the decoration draws. Padding of
     * 4 left, 10 top, 6 right and 20 bottom in a 400 by 300 view bounds each line; for example, a
     * vertical line runs from y 10 to 300 − 20 = 280.
     */
    private LineCanvas draw(CarouselLayoutManager lm, List<Keyline> keylines) {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(lm);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) { }
            public int getItemCount() { return 0; }
        });
        rv.setPadding(4, 10, 6, 20);
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 300);
        CarouselDebugDecoration decoration = new CarouselDebugDecoration();
        LineCanvas canvas = new LineCanvas();
        decoration.onDrawOver(canvas, rv);
        // Nothing may be drawn before keylines are set. The same canvas is reused, so the size
        // check below counts only lines from the second pass.
        assertTrue(canvas.lines.isEmpty());
        decoration.keylines = keylines;
        decoration.onDrawOver(canvas, rv);
        assertEquals(keylines.size(), canvas.lines.size());
        for (float[] line : canvas.lines) {
            // Every line must use the stroke width from the keyline width dimension.
            assertEquals(rv.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width), line[5], 0f);
        }
        return canvas;
    }

    @Test
    public void oneLinePerKeylineAcrossTheCarousel() {
        // The second Keyline argument sets the colour, as the asserts below show: 0 gives magenta,
        // 1 gives blue and 0.5 gives their even blend.
        List<Keyline> keylines = Arrays.asList(new Keyline(50f, 0f), new Keyline(120f, 0.5f), new Keyline(300f, 1f));
        LineCanvas h = draw(new CarouselLayoutManager(), keylines);
        assertArrayEquals(new float[] {50f, 10f, 50f, 280f}, Arrays.copyOf(h.lines.get(0), 4), 0f);
        assertEquals(Color.MAGENTA, (int) h.lines.get(0)[4]);
        assertEquals(ColorUtils.blendARGB(Color.MAGENTA, Color.BLUE, 0.5f), (int) h.lines.get(1)[4]);
        assertEquals(Color.BLUE, (int) h.lines.get(2)[4]);

        // Returning false from canScrollHorizontally makes the carousel vertical. The keyline at
        // 120 then becomes a horizontal line at y 120, from the left padding 4 to 400 − 6 = 394.
        LineCanvas v = draw(new CarouselLayoutManager() {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        }, keylines);
        assertArrayEquals(new float[] {4f, 120f, 394f, 120f}, Arrays.copyOf(v.lines.get(1), 4), 0f);
    }
}
