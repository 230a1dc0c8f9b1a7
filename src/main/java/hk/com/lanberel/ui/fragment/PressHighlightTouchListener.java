/*
 * Swaps one of a ListSelector's two buttons between its pressed and normal login-button drawables
 * as a finger goes down and up. Variant 0 acts on primaryButton and every other value on
 * secondaryButton.
 */
package hk.com.lanberel.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import hk.com.lanberel.htec.trade1.R;

public final class PressHighlightTouchListener implements View.OnTouchListener
{
    public final int variant;
    public final ListSelector fragment;

    public PressHighlightTouchListener(ListSelector fragment, int variant)
    {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (variant)
        {
            case 0:
                // Only ACTION_DOWN and ACTION_UP change the background; other actions such as
                // ACTION_MOVE or ACTION_CANCEL leave it as it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    fragment.primaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn_pressed));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    fragment.primaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn));
                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs after the highlight changes.
                return false;

            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    fragment.secondaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn_pressed));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    fragment.secondaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn));
                }
                break;
        }
        return false;
    }
}
