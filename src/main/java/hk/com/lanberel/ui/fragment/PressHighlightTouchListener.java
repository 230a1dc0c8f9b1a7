package hk.com.lanberel.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import hk.com.lanberel.htec.trade1.R;

/**
 * Swaps a button between its pressed and normal backgrounds while it is touched. Variant 0 drives
 * primaryButton and any other value drives secondaryButton.
 */
public final class PressHighlightTouchListener implements View.OnTouchListener
{
    public final int variant;
    public final ListSelector fragment;

    public PressHighlightTouchListener(ListSelector fragment, int _variant)
    {
        variant = _variant;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (variant)
        {
            case 0:
                // Action 0 is ACTION_DOWN and action 1 is ACTION_UP.
                if (motionevent.getAction() == 0)
                {
                    fragment.primaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn_pressed));
                }
                else if (motionevent.getAction() == 1)
                {
                    fragment.primaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn));
                }
                // Returning false leaves the event unconsumed, so the button's own click handling
                // still runs.
                return false;

            default:
                if (motionevent.getAction() == 0)
                {
                    fragment.secondaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn_pressed));
                }
                else if (motionevent.getAction() == 1)
                {
                    fragment.secondaryButton.setBackground(fragment.getResources().getDrawable(R.drawable.sec_login_btn));
                }
                break;
        }
        return false;
    }
}
