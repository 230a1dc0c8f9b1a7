package listener;

import android.text.Editable;
import android.text.TextWatcher;

import hk.com.lanberel.ui.fragment.SecondPasswordLoginDialog;

/**
 * The app's text watchers. Mode 3: a character typed in a second-password field moves the focus to
 * the next empty field.
 */
public final class PasswordFieldWatcher implements TextWatcher {

    public final int mode;
    public final Object owner;

    public PasswordFieldWatcher(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.mode) {
            case 3:
                if (s.length() > 0) {
                    ((SecondPasswordLoginDialog) owner).focusNextEmptyField();
                }
                return;
        }
    }
}
