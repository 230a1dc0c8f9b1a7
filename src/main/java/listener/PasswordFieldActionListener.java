package listener;

import android.view.KeyEvent;
import android.widget.TextView;

import hk.com.lanberel.ui.fragment.SecondPasswordLoginDialog;

/**
 * The app's editor-action handlers. Mode 3: the IME action in a second-password field moves to the
 * next empty field; when the filled field keeps the focus, none is left and the code is submitted.
 */
public final class PasswordFieldActionListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final Object owner;

    public PasswordFieldActionListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.mode) {
            case 3:
                SecondPasswordLoginDialog dialog = (SecondPasswordLoginDialog) owner;
                dialog.focusNextEmptyField();
                if (view.hasFocus() && view.length() > 0) {
                    dialog.rightButton.performClick();
                }
                return true;
        }
        return false;
    }
}
