/*
 * Sets its own alpha to half while pressed, so no separate pressed drawable is needed.
 */
package hk.com.lanberel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton drawn half transparent while it is pressed.
 */
public class PressedEffectImageButton extends ImageButton {

    public PressedEffectImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on both press and release, so the alpha returns to 1 on release.
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}
