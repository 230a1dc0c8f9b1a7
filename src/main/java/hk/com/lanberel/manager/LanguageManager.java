package hk.com.lanberel.manager;

import android.content.res.Resources;

import hk.com.lanberel.ExtendedApplication;

import java.util.Locale;

/**
 * Current app language: 1 English, 2 traditional Chinese, 3 simplified Chinese. Stored in the
 * default preferences.
 */
public class LanguageManager {

    public static final LanguageManager instance = new LanguageManager();
    public static final String KEY_language = "appLanguage";

    public int getCurrentAppLangauge() {
        return ContextManager.instance.getDefaultSharedPreferences().getInt(KEY_language, 1);
    }

    public void setCurrentAppLanguage(int language) {
        ContextManager.instance.getDefaultSharedPreferences().edit().putInt(KEY_language, language).commit();
    }

    /**
     * Language key of the server messages and pages: "en", "tc" or "sc".
     */
    public String getXMLMessageLanguageKey() {
        switch (getCurrentAppLangauge()) {
            case 2:
                return "tc";
            case 3:
                return "sc";
            default:
                return "en";
        }
    }

    public Locale getLocale() {
        switch (getCurrentAppLangauge()) {
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.SIMPLIFIED_CHINESE;
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * The string resource of that name, or the name itself when there is none.
     */
    public String getString(String key) {
        Resources res = ExtendedApplication.appContext.getResources();
        int id = res.getIdentifier(key, "string", ExtendedApplication.appContext.getPackageName());
        return id == 0 ? key : res.getString(id);
    }
}
