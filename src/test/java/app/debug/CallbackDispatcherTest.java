/*
 * Checks CallbackDispatcher's callbacks under Robolectric, one mode per constructor argument. It
 * covers window insets turned into margins or padding, animator values applied to view properties,
 * a camera surface provider, a corner-size transform and transition listener events.
 */
package app.debug;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.view.PreviewView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.transition.Fade;
import androidx.transition.Transition;

import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts from 10x10 margins and padding of 5, then dispatches a 24 status-bar top inset and a
     * 48 navigation-bar bottom inset through the dispatcher.
     */
    private View apply(int mode) {
        View v = new View(context);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
        v.setPadding(5, 5, 5, 5);
        ViewCompat.setOnApplyWindowInsetsListener(v, new CallbackDispatcher(mode));
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build();
        ViewCompat.dispatchApplyWindowInsets(v, insets);
        return v;
    }

    private float animate(int mode, View v) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 0.25f);
        // The animator is moved to its end, so the animated value is 0.25, which is returned as
        // the expected value.
        animator.setCurrentPlayTime(animator.getDuration());
        new CallbackDispatcher(mode).applyAnimatedValue(animator, v);
        return 0.25f;
    }

    @Test
    public void libraryCallbacks() throws Exception {
        // Mode 12 puts the top inset into the top margin; modes 13 and 14 put the bottom inset
        // into the bottom margin.
        assertEquals(24, ((ViewGroup.MarginLayoutParams) apply(12).getLayoutParams()).topMargin);
        assertEquals(48, ((ViewGroup.MarginLayoutParams) apply(13).getLayoutParams()).bottomMargin);
        assertEquals(48, ((ViewGroup.MarginLayoutParams) apply(14).getLayoutParams()).bottomMargin);
        View padded = apply(0);
        // Mode 0 replaces the starting padding of 5: left becomes 0, top 24 and bottom 48.
        assertEquals(0, padded.getPaddingLeft());
        assertEquals(24, padded.getPaddingTop());
        assertEquals(48, padded.getPaddingBottom());

        View v = new View(context);
        // Arguments are evaluated left to right, so animate runs before the property is read.
        assertEquals(animate(2, v), v.getTranslationX(), 0f);
        assertEquals(animate(3, v), v.getTranslationY(), 0f);
        assertEquals(animate(4, v), v.getScaleX(), 0f);
        // Mode 4 scales both axes.
        assertEquals(0.25f, v.getScaleY(), 0f);
        assertEquals(animate(5, v), v.getAlpha(), 0f);

        // Built on a PreviewView, the dispatcher serves as the camera preview's surface provider.
        Preview.SurfaceProvider provider = new CallbackDispatcher(new PreviewView(context));
        SurfaceRequest request = new SurfaceRequest(new Size(640, 480), null, () -> { });
        provider.onSurfaceRequested(request);
        // The provider must deliver a valid surface within one second.
        assertTrue(request.getDeferrableSurface().getSurface().get(1, TimeUnit.SECONDS).isValid());

        ShapeAppearanceModel model = ShapeAppearanceModel.builder().setAllCornerSizes(30f).build()
                .withTransformedCornerSizes(new CallbackDispatcher(0));
        assertTrue(model.getTopLeftCornerSize() instanceof ClampedCornerSize);
        // Corner size 30 is clamped to 10 on a 20-by-20 rect, half its side.
        assertEquals(10f, model.getTopLeftCornerSize().getCornerSize(new RectF(0, 0, 20, 20)), 0f);
        RelativeCornerSize relative = new RelativeCornerSize(0.5f);
        // A relative corner size passes through as the same instance.
        assertSame(relative, new CallbackDispatcher(0).apply(relative));

        final StringBuilder told = new StringBuilder();
        Transition.TransitionListener listener = new Transition.TransitionListener() {
            public void onTransitionStart(Transition t) { told.append("start "); }
            public void onTransitionEnd(Transition t) { told.append("end "); }
            public void onTransitionCancel(Transition t) { told.append("cancel "); }
            public void onTransitionPause(Transition t) { told.append("pause "); }
            public void onTransitionResume(Transition t) { told.append("resume"); }
        };
        // Modes 16 to 20, in turn, must call start, end, cancel, pause and resume.
        for (int mode = 16; mode <= 20; mode++) new CallbackDispatcher(mode).notifyListener(listener, new Fade());
        assertEquals("start end cancel pause resume", told.toString());
    }
}
