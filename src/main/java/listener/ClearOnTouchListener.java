package listener;

import android.view.MotionEvent;
import android.view.View;

import hk.com.lanberel.ui.fragment.OrderInputFragment;

/**
 * The app's touch handlers. Mode 2: touching the order input's stock-code field empties it, so a
 * new code can be typed; the touch still goes on to focus the field.
 */
public final class ClearOnTouchListener implements View.OnTouchListener {

    public final int mode;
    public final Object owner;

    public ClearOnTouchListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.mode) {
            case 2:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((OrderInputFragment) owner).stockCodeEdit.setText("");
                }
                return false;
        }
        return false;
    }
}
