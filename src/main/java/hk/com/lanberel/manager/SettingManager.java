package hk.com.lanberel.manager;

import android.content.Context;
import android.graphics.Color;

/**
 * User settings kept in the default preferences: theme (100 or 101), condition trade (20 on) and
 * the language setting (200 + app language).
 */
public class SettingManager {

    public static final SettingManager instance = new SettingManager();
    public static String KEY_alternateMode = "alternateMode";
    public static final String KEY_theme = "cnModeTheme";
    public static final String KEY_conditionTrade = "conditionTrade";

    public int getThemeSetting() {
        return ContextManager.instance.getDefaultSharedPreferences().getInt(KEY_theme, 100);
    }

    public static void applyCNModeTheme(int theme) {
        ContextManager.instance.getDefaultSharedPreferences().edit().putInt(KEY_theme, theme).commit();
    }

    public int getLanguageSetting() {
        return 200 + LanguageManager.instance.getCurrentAppLangauge();
    }

    public int getConditionTradeSetting() {
        return ContextManager.instance.getDefaultSharedPreferences().getInt(KEY_conditionTrade, 20);
    }

    /**
     * [0] rise colour, [1] fall colour: red up, green down.
     */
    public static int[] getPriceColors(Context context) {
        return new int[] {Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x2E, 0x9D, 0x4B)};
    }
}
