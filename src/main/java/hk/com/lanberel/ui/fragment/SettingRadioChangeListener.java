/*
 * Applies a setting radio choice according to mode. Mode 0 saves alternate mode as "Y" in the
 * default shared preferences, turns on the static flag and reapplies the CN-mode theme. Other
 * modes set the app language from the checked button and clear two static caches. Both paths end
 * with ExtendedApplication.instance.applySettingChange.
 */
package hk.com.lanberel.ui.fragment;

import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.ContextManager;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.manager.SettingManager;
import s9.ConditionCodeFormatter;
import s9.FilterItem;

public final class SettingRadioChangeListener implements RadioGroup.OnCheckedChangeListener
{
	public final int mode;

	public SettingRadioChangeListener(int mode) {
		this.mode = mode;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group,int checkedId)
	{
		RadioButton rb = (RadioButton) group.findViewById(checkedId);

		switch (mode) {
			case 0:
				// Work is done only when the button that fired is checked.
				if (rb.isChecked()) {
					SettingManager settingManager = SettingManager.instance;
					SharedPreferences.Editor editor = ContextManager.instance.getDefaultSharedPreferences().edit();
					editor.putString(SettingManager.KEY_alternateMode, "Y");
					// commit writes the preference synchronously before the static flag and theme
					// change.
					editor.commit();
					ExtendedApplication.alternateModeEnabled = true;
					// Theme 101 is kept; any other current theme becomes 100.
					if (settingManager.getThemeSetting() == 101) {
						SettingManager.applyCNModeTheme(101);
					} else {
						SettingManager.applyCNModeTheme(100);
					}
					ExtendedApplication.instance.applySettingChange();
				}
				break;

			default:

				if (rb.isChecked()) {
					// Traditional maps to 2, simplified to 3 and English to 1. An id matching none
					// leaves the language unchanged but still clears the caches and applies the
					// change.
					if (checkedId == R.id.tcSetButton) {
						LanguageManager.instance.setCurrentAppLanguage(2);
					} else if (checkedId == R.id.scSetButton) {
						LanguageManager.instance.setCurrentAppLanguage(3);
					} else if (checkedId == R.id.enSetButton) {
						LanguageManager.instance.setCurrentAppLanguage(1);
					}
					FilterItem.cache = null;
					ConditionCodeFormatter.cache = null;
					ExtendedApplication.instance.applySettingChange();
				}
				break;
		}
	}
}
