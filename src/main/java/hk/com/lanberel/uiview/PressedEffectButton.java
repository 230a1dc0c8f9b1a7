/*
 * Sets its own alpha to half while pressed, so no separate pressed drawable is needed.
 */
package hk.com.lanberel.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button drawn half transparent while it is pressed.
 */
public class PressedEffectButton extends Button {

    public PressedEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on both press and release, so the alpha returns to 1 on release.
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}
