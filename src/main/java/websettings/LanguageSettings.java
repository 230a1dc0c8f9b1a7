package websettings;

import hk.com.lanberel.manager.LanguageManager;

/**
 * Language code of the company-data (FD) web service, following the app language.
 */
public class LanguageSettings {

    public static final LanguageSettings instance = new LanguageSettings();

    public String getLanberelWebServiceLanguage() {
        return LanguageManager.instance.getXMLMessageLanguageKey();
    }
}
