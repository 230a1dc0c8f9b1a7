package hk.com.lanberel.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;

/**
 * After-login settings tab.
 */
public class SettingFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_setting_page, container, false);
        ((TextView) rootView.findViewById(R.id.pageTitleTextView)).setText(R.string.setting_title);
        ((RadioGroup) rootView.findViewById(R.id.alternateModeRadioGroup)).setOnCheckedChangeListener(new SettingRadioChangeListener(0));
        ((RadioGroup) rootView.findViewById(R.id.languageRadioGroup)).setOnCheckedChangeListener(new SettingRadioChangeListener(1));
        return rootView;
    }
}
