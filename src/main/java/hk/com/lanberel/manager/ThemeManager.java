/*
 * Picks the main colour from the stored theme setting: 101 gives a dark grey, and any other value,
 * including the default 100, gives a blue.
 */
package hk.com.lanberel.manager;

import android.graphics.Color;

/**
 * Colours of the current theme setting.
 */
public class ThemeManager {

    public static final ThemeManager instance = new ThemeManager();

    public int getMainColor() {
        return SettingManager.instance.getThemeSetting() == 101 ? Color.rgb(0x26, 0x32, 0x38) : Color.rgb(0x0D, 0x47, 0xA1);
    }
}
