/*
 * Loads a drawable resource resolved against the given activity's theme.
 */
package graphics;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class DrawableLoader {

    public static Drawable getDrawable(Activity activity, int id) {
        return activity.getResources().getDrawable(id, activity.getTheme());
    }
}
