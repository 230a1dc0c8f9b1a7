/*
 * Lazily created shared settings; the synchronized getInstance makes simultaneous first calls
 * share one instance. Quote auto-refresh starts on.
 */
package l9;

/**
 * App display settings (ExtendedApplication.settings is this instance).
 */
public class AppSettings {

    public static AppSettings instance;
    public boolean isAutoRefresh_quote = true;
    public boolean industryHidden = false;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
