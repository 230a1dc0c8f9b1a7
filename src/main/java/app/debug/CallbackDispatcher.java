package app.debug;

import android.animation.ValueAnimator;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.camera.view.PreviewView;
import androidx.transition.Transition;

import com.google.android.material.textfield.v_2;

import s9.ConditionCodeFormatter;
import s9.FilterItem;

import hk.com.lanberel.xml.model.ListFilter;

import java.util.List;

import n4.sd;

import r1.c0_2;
import r1.l2_2;

import s2.l0_2;
import s2.m0_2;

import u.g0_2;
import u.s1_2;

/**
 * One class serves several callback interfaces; the mode fixed at construction decides which
 * behaviour each method runs.
 */
public final class CallbackDispatcher
        implements
        r5.q_2,
        s1_2,
        v_2,
        k.a_2,
        gb.q_2,
        ListFilter.ListFilterInterface,
        c0_2,
        m0_2,
        s4.f_2 {
    @Override
    public Object a_3(Object object) {
        // Only mode 7 wraps the argument; every other mode casts it to List, which throws
        // ClassCastException otherwise, and returns null.
        switch (this.mode) {
            case 7:
                return new f0.h_2((g0_2) object);
            default:
                // Only checks that the argument is a list.
                List list = (List) object;
                return null;
        }
    }

    @Override
    public void b(l0_2 listener, Transition transition) {
        // Modes 16 to 19 pick a specific listener callback; any other mode calls e().
        switch (this.mode) {
            case 16:
                listener.f(transition);
                break;
            case 17:
                listener.a(transition);
                break;
            case 18:
                listener.d(transition);
                break;
            case 19:
                listener.b();
                break;
            default:
                listener.e();
                break;
        }
    }

    @Override
    public boolean shouldFilter(Object object) {
        // Returns true only when the text is non-empty; a null value throws NullPointerException.
        switch (this.mode) {
            case 9:
                return !((FilterItem) object).value.equals("");
            default:
                return !((ConditionCodeFormatter) object).code.equals("");
        }
    }

    @Override
    public void d(Exception exception) {
        exception.printStackTrace();
    }

    @Override
    public void i(u.l2_2 request) {
        // The texture buffer is sized to the requested resolution before the surface is wrapped
        // around it.
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);

        request.a(
                surface,
                sd.a(),
                resultCode -> {
                    surface.release();
                    surfaceTexture.release();
                }
        );
    }

    @Override
    public r5.d c(r5.d shapeAppearanceModel) {
        // Only r5.a_2 is converted, keeping its corner size; anything else passes through
        // unchanged.
        if (shapeAppearanceModel instanceof r5.a_2) {
            r5.a_2 cornerSize = (r5.a_2) shapeAppearanceModel;
            return new r5.c_2(cornerSize.getCornerSize());
        }
        return shapeAppearanceModel;
    }

    @Override
    public l2_2 e(View v, l2_2 insets) {
        // Insets are returned unconsumed in every mode, so child views still receive them.
        switch (this.mode) {
            case 12:
                i1.c_2 f2 = insets.a.f(1);
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                marginLayoutParams2.topMargin = f2.b;
                v.setLayoutParams(marginLayoutParams2);
                return insets;
            case 13:
            case 14:
                i1.c_2 f = insets.a.f(2);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                marginLayoutParams.bottomMargin = f.d;
                v.setLayoutParams(marginLayoutParams);
                return insets;
            default:
                // Left and right padding are reset to 0 here.
                i1.c_2 f3 = insets.a.f(7);
                v.setPadding(0, f3.b, 0, f3.d);
                return insets;
        }
    }

    public void applyAnimatedValue(ValueAnimator animator, View view) {
        // The animated value must be a Float. Mode 4 scales both axes by the same factor.
        switch (this.mode) {
            case 2:
                view.setTranslationX((Float) animator.getAnimatedValue());
                break;
            case 3:
                view.setTranslationY((Float) animator.getAnimatedValue());
                break;
            case 4:
                Float f = (Float) animator.getAnimatedValue();
                view.setScaleX(f);
                view.setScaleY(f);
                break;
            default:
                view.setAlpha((Float) animator.getAnimatedValue());
                break;
        }
    }

    public final int mode;

    public CallbackDispatcher(int mode) {
        this.mode = mode;
    }

    public CallbackDispatcher(PreviewView view) {
        // The view is not kept; it only selects mode 11.
        this.mode = 11;
    }
}
