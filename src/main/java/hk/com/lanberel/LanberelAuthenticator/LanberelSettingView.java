/*
 * Registers a receiver for the goBackToSettingMain broadcast while the view is attached and
 * unregisters it on detach. Each broadcast received sets AppConfig.settingPage to "M". The
 * receiver is registered as not exported, so only broadcasts from within the app reach it.
 */
package hk.com.lanberel.LanberelAuthenticator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import config.AppConfig;

/**
 * The settings page (change PIN, idle setting). A "goBackToSettingMain" broadcast returns it to
 * its main page.
 */
public class LanberelSettingView extends LinearLayout {
    public final BroadcastReceiver backReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppConfig.settingPage = "M";
        }
    };

    public LanberelSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ContextCompat.registerReceiver(getContext(), backReceiver, new IntentFilter("goBackToSettingMain"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow; without it, the context would keep
        // holding this view through the receiver.
        getContext().unregisterReceiver(backReceiver);
        super.onDetachedFromWindow();
    }
}
