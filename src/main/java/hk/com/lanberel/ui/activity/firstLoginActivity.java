/*
 * Plain screen that shows only the first-login title.
 */
package hk.com.lanberel.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;

/**
 * First-login screen.
 */
public class firstLoginActivity extends ExtendedActivity {

    @Override
    public final boolean onEvent(int eventCode, int eventID, Object event) {
        // Returns false for every event; the screen reacts to none.
        return false;
    }

    @Override
    public final void setupViews() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The shared plain-screen layout must contain pageTitleTextView, which is the only view
        // set here.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.pageTitleTextView)).setText(R.string.firstlogin_title);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_plain_screen;
    }
}
