/*
 * Builds the settings page. It inflates and titles the page, checks the radio buttons that match
 * the current alternate mode and app language, and then attaches a SettingRadioChangeListener to
 * each group: mode 0 for alternate mode and mode 1 for language.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.LanguageManager;

import base.AppFragment;

/**
 * After-login settings tab, also shown full-screen by CNTradeHomeActivity.
 */
public class SettingFragment extends AppFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_setting_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(R.string.setting_title);
        // The alternate mode and the chosen language show checked; checked before the listeners are set, so nothing is reapplied.
        RadioGroup alternateMode = (RadioGroup) rootView.findViewById(R.id.alternateModeRadioGroup);
        // When alternate mode is off, nothing is checked in this group.
        if (ExtendedApplication.alternateModeEnabled) {
            alternateMode.check(R.id.alternateModeButton);
        }
        alternateMode.setOnCheckedChangeListener(new SettingRadioChangeListener(0));
        RadioGroup languages = (RadioGroup) rootView.findViewById(R.id.languageRadioGroup);
        int language = LanguageManager.instance.getCurrentAppLangauge();
        // Language code 2 checks the tc button and 3 the sc button. Any other code falls back to
        // the en button.
        languages.check(language == 2 ? R.id.tcSetButton : language == 3 ? R.id.scSetButton : R.id.enSetButton);
        languages.setOnCheckedChangeListener(new SettingRadioChangeListener(1));
        return rootView;
    }
}
