package hk.lanberel.ketradepro.marketinfo.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * News item screen; the content view is the layout getLayoutResourceId() names (none when 0).
 */
public class NewsDetailActivity extends Activity {

    public int getLayoutResourceId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResourceId() != 0) {
            setContentView(getLayoutResourceId());
        }
    }
}
