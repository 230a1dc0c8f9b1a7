/*
 * Click handler that finishes the given activity only when built with mode 13; finish ends that
 * activity alone, and any other mode ignores the click.
 */
package listener;

import android.app.Activity;
import android.view.View;

/** Mode 13: the disclaimer is declined and the app is left. */
public final class DisagreeClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public DisagreeClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 13:
                activity.finish();
                break;
        }
    }
}
