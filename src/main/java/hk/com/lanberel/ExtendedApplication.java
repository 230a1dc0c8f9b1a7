/*
 * Keeps app-wide state in static fields that onCreate fills in: the application context, the
 * context in front, a login dialog holder, feature flags and help page addresses. Activities
 * report resume and pause through onAppResumed and onAppPaused. These two methods move
 * currentContext between the resumed activity and the application context. applySettingChange puts
 * the stored language into the resources and recreates the activity in front, if there is one.
 * Until onCreate has run, the static fields that depend on appContext or the server address still
 * hold their initial values.
 */
package hk.com.lanberel;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;

import hk.com.lanberel.manager.ContextManager;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import hk.com.lanberel.ui.fragment.LoginDialogHolder;

import l9.AppSettings;
import session.AppSession;

/**
 * The manifest's application class: app-wide context, feature flags and settings.
 */
public class ExtendedApplication extends Application {

    public static ExtendedApplication instance;
    public static Context appContext;
    /**
     * The activity in the foreground, or the application context while none is resumed.
     */
    public static Context currentContext;
    /**
     * Replaced with a new holder in onCreate and on each onAppPaused, so a pause discards the
     * previous holder.
     */
    public static LoginDialogHolder loginController = new LoginDialogHolder();
    public static AppSettings settings = AppSettings.getInstance();

    public static String[] tradeMarkets = {"SHA", "HKEX", "US", "OTHER"};
    public static String[] lotCheckExemptMarkets = {"US"};

    public static boolean isNewLayout = true;
    public static boolean useExtendedPricing = true;
    public static boolean streamingEnabled = true;
    public static boolean alternateModeEnabled = false;
    public static boolean clientSelectDisabled = false;
    public static boolean conditionalOrderEnabled = true;
    public static boolean localizedNameEnabled = true;
    public static boolean useSpecTable = true;

    /**
     * These stay empty until onCreate. There each one is built from AppSession.serverUrl as it is
     * at that moment, so a later change of serverUrl does not reach them.
     */
    public static String helpUrl = "";
    public static String orderTypeHelpUrl = "";
    public static String conditionHelpUrl = "";
    public static String triggerPriceHelpUrl = "";
    public static String stopLimitPriceHelpUrl = "";
    public static String newsDisclaimerUrl = "";
    public static String softwareTokenSourceApp = "";
    public static String softwareTokenReturnAction = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        currentContext = appContext;
        loginController = new LoginDialogHolder();
        // The package name identifies this app to the software-token app, and the return action
        // adds a suffix to it. For example, a package p gives p.SOFTWARE_TOKEN_RETURN.
        softwareTokenSourceApp = getPackageName();
        softwareTokenReturnAction = getPackageName() + ".SOFTWARE_TOKEN_RETURN";
        helpUrl = AppSession.serverUrl + "help/order";
        orderTypeHelpUrl = AppSession.serverUrl + "help/order_type";
        conditionHelpUrl = AppSession.serverUrl + "help/condition";
        triggerPriceHelpUrl = AppSession.serverUrl + "help/trigger_price";
        stopLimitPriceHelpUrl = AppSession.serverUrl + "help/stop_limit_price";
        // This one is left ending in lang= so a language key can be appended later.
        // getDisclaimerUrl instead appends the current key on each call.
        newsDisclaimerUrl = AppSession.serverUrl + "news/disclaimer?lang=";
        // The alternate mode stored by the settings screen survives a restart.
        alternateModeEnabled = "Y".equals(ContextManager.instance.getDefaultSharedPreferences()
                .getString(SettingManager.KEY_alternateMode, "N"));
        // At this point currentContext is still the application context, so only the application
        // resources take the stored locale and no activity is recreated.
        applySettingChange();
    }

    /**
     * Built on each call, so it follows the current language and server address; for example,
     * language 2 ends the address with disclaimer?lang=tc.
     */
    public static String getDisclaimerUrl() {
        return AppSession.serverUrl + "disclaimer?lang=" + LanguageManager.instance.getXMLMessageLanguageKey();
    }

    public String getGreyMarketUrl() {
        return AppSession.serverUrl + "greymarket?lang=" + LanguageManager.instance.getXMLMessageLanguageKey();
    }

    /**
     * Key shared with the software-token app for the hand-off parameters (AES-128).
     */
    public static String getSoftwareTokenAESKey() {
        return "LanberelTokenKey";
    }

    /**
     * The fragment's activity (themed), or the application context once it is detached.
     */
    public static Context getFragmentContext(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return activity != null ? activity : appContext;
    }

    /**
     * Unlike getFragmentContext, this returns null once the fragment is detached.
     */
    public static Activity activityOf(Fragment fragment) {
        return fragment.getActivity();
    }

    /**
     * Called from an activity's onPause. Dropping the activity reference means applySettingChange
     * will not recreate a paused screen.
     */
    public void onAppPaused() {
        currentContext = appContext;
        loginController = new LoginDialogHolder();
    }

    /**
     * Called from onResume, so the latest resumed activity is the one applySettingChange
     * recreates.
     */
    public void onAppResumed(Activity activity) {
        currentContext = activity;
    }

    /**
     * Applies the stored language to the resources and rebuilds the screen in front so that the
     * language, theme and mode take effect.
     */
    public void applySettingChange() {
        // Works on a copy, so the live configuration changes only through updateConfiguration.
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(LanguageManager.instance.getLocale());
        // The application resources are updated first, so strings read through appContext follow
        // the new locale. The activity's own resources are updated separately below.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        if (currentContext instanceof Activity) {
            Activity activity = (Activity) currentContext;
            activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
            activity.recreate();
        }
    }
}
