/*
 * Bundles several unrelated Android callback interfaces (camera surface provider, corner-size
 * operator, list filter, window-insets listener, plus transition and animator helpers) into one
 * final class. The integer mode fixed in the constructor decides which branch a mode-aware
 * callback takes, so each call site builds an instance with the mode that gives its behaviour. The
 * corner-size operator, the surface provider and d ignore the mode. The only state is mode, which
 * never changes after construction.
 */
package app.debug;

import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.util.Function;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.transition.Transition;

import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import s9.ConditionCodeFormatter;
import s9.FilterItem;

import hk.com.lanberel.xml.model.ListFilter;

import java.util.List;

public final class CallbackDispatcher
        implements
        ShapeAppearanceModel.CornerSizeUnaryOperator,
        Preview.SurfaceProvider,
        Function,
        ListFilter.ListFilterInterface,
        OnApplyWindowInsetsListener {
    @Override
    public Object apply(Object object) {
        // Only mode 7 returns the argument as a camera provider; every other mode casts it to
        // List, which throws ClassCastException otherwise, and returns null.
        switch (this.mode) {
            case 7:
                // The cast passes the object through unchanged and throws ClassCastException if it
                // is not a ProcessCameraProvider.
                return (ProcessCameraProvider) object;
            default:
                // Only checks that the argument is a list.
                List list = (List) object;
                return null;
        }
    }

    /**
     * Forwards one lifecycle event to the given listener; for example mode 17 calls
     * onTransitionEnd, while an unlisted mode such as 0 falls through to onTransitionResume.
     */
    public void notifyListener(Transition.TransitionListener listener, Transition transition) {
        // Modes 16 to 19 pick a specific listener callback; any other mode calls onTransitionResume.
        switch (this.mode) {
            case 16:
                listener.onTransitionStart(transition);
                break;
            case 17:
                listener.onTransitionEnd(transition);
                break;
            case 18:
                listener.onTransitionCancel(transition);
                break;
            case 19:
                listener.onTransitionPause(transition);
                break;
            default:
                listener.onTransitionResume(transition);
                break;
        }
    }

    @Override
    public boolean shouldFilter(Object object) {
        // Mode 9 checks a FilterItem and every other mode checks a ConditionCodeFormatter; an
        // argument of the other type throws ClassCastException.
        switch (this.mode) {
            case 9:
                // Returns true only when value differs from the empty string, so items with an
                // empty value are filtered.
                return !((FilterItem) object).value.equals("");
            default:
                return !((ConditionCodeFormatter) object).code.equals("");
        }
    }

    public void d(Exception exception) {
        // Prints the stack trace to standard error and does not rethrow.
        exception.printStackTrace();
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        // The texture is created and then detached from any GL context, so it only backs a Surface
        // for the camera and is not bound to a texture here.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        // The buffer size matches the requested resolution so the camera can produce frames at
        // that size.
        surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);

        request.provideSurface(
                surface,
                CameraXExecutors.directExecutor(),
                result -> {
                    // The surface and texture are released only after the camera reports it has
                    // finished with them; directExecutor runs this on the thread that delivers the
                    // result.
                    surface.release();
                    surfaceTexture.release();
                }
        );
    }

    @Override
    public CornerSize apply(CornerSize size) {
        // Only an AbsoluteCornerSize is converted, keeping its corner size; anything else passes through
        // unchanged.
        if (size instanceof AbsoluteCornerSize) {
            AbsoluteCornerSize cornerSize = (AbsoluteCornerSize) size;
            // The corner keeps the same pixel value but is wrapped in ClampedCornerSize.
            return new ClampedCornerSize(cornerSize.getCornerSize());
        }
        return size;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch (this.mode) {
            case 12:
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                // The view's layout params must be MarginLayoutParams, or the cast throws
                // ClassCastException.
                ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // For example, a status bar 63 px tall gives a top margin of 63.
                topParams.topMargin = statusBars.top;
                v.setLayoutParams(topParams);
                return insets;
            case 13:
            case 14:
                Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                marginLayoutParams.bottomMargin = navigationBars.bottom;
                v.setLayoutParams(marginLayoutParams);
                return insets;
            default:
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Horizontal padding is reset to 0, and the insets are returned unconsumed so
                // child views still receive them.
                v.setPadding(0, systemBars.top, 0, systemBars.bottom);
                return insets;
        }
    }

    public void applyAnimatedValue(ValueAnimator animator, View view) {
        switch (this.mode) {
            case 2:
                view.setTranslationX((Float) animator.getAnimatedValue());
                break;
            case 3:
                view.setTranslationY((Float) animator.getAnimatedValue());
                break;
            case 4:
                // The same value drives both axes, so 0.5 halves the width and height about the
                // pivot.
                Float f = (Float) animator.getAnimatedValue();
                view.setScaleX(f);
                view.setScaleY(f);
                break;
            default:
                view.setAlpha((Float) animator.getAnimatedValue());
                break;
        }
    }

    /**
     * Set once by a constructor and read by each mode-aware callback.
     */
    public final int mode;

    public CallbackDispatcher(int mode) {
        this.mode = mode;
    }

    /**
     * The view is not stored; this constructor only fixes the mode at 11.
     */
    public CallbackDispatcher(PreviewView view) {
        this.mode = 11;
    }
}
