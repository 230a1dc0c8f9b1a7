package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.ui.activity.NewResetPasswordActivity;
import hk.com.lanberel.ui.activity.ResetPasswordActivity;
import hk.com.lanberel.xml.model.client_auth_response;
import session.AppSession;

/**
 * The login controller: shows the login form, sends the login, shows the second factor the
 * server asks for and opens the after-login screen once the login is complete.
 */
public class LoginDialogHolder extends DialogFragment implements View.OnClickListener, Application.ActivityLifecycleCallbacks {
    /** Root of the last second-factor layout built by SecondPasswordLoginDialog. */
    public static View dialogView;
    public EditText usernameEditText;
    public EditText passwordEditText;
    public SecondPasswordLoginDialog secondFactorDialog;
    public boolean waitingForActivity;

    /**
     * Shows the login form over the activity. With null, it is shown over the next activity that
     * comes to the front, e.g. the one whose onCreate asked for it.
     */
    public void showLogin(Activity activity) {
        SecondPasswordLoginDialog.loginDialogHolder = this;
        if (activity == null) {
            if (!waitingForActivity) {
                waitingForActivity = true;
                ((Application) ExtendedApplication.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            }
        } else if (!isAdded()) {
            show(activity.getFragmentManager(), "login");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_form_view, container, false);
        usernameEditText = (EditText) view.findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passwordEditText);
        view.findViewById(R.id.loginButton).setOnClickListener(this);
        view.findViewById(R.id.resetPasswordButton).setOnClickListener(this);
        view.findViewById(R.id.newResetPasswordButton).setOnClickListener(this);
        return view;
    }

    /** The two reset links open their forms; the login button sends the login. */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.loginButton) {
            Intent intent = new Intent(getActivity(), view.getId() == R.id.resetPasswordButton ? ResetPasswordActivity.class : NewResetPasswordActivity.class);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, true);
            intent.putExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, false);
            startActivity(intent);
            return;
        }
        if (getActivity() instanceof ExtendedActivity) {
            ((ExtendedActivity) getActivity()).showProgress(false);
        }
        AppSession.instance.login(usernameEditText.getText().toString().trim(), passwordEditText.getText().toString());
    }

    /**
     * The login reply names the second factor: SETUP asks for a new second password (mode 0),
     * SMS, EMAIL, 2ND_PWD and TOKEN are modes 1 to 4.
     */
    public void showSecondFactor() {
        client_auth_response auth = AppSession.instance.getClientAuthResponse();
        String factor = auth.second_factor;
        SecondPasswordLoginDialog.mode = "SETUP".equals(factor) ? 0 : "SMS".equals(factor) ? 1 : "EMAIL".equals(factor) ? 2
                : "2ND_PWD".equals(factor) ? 3 : "TOKEN".equals(factor) ? 4 : -1;
        SecondPasswordLoginDialog.passwordPositions = auth.password_positions;
        secondFactorDialog = new SecondPasswordLoginDialog();
        secondFactorDialog.show(getActivity().getFragmentManager(), "second_factor");
    }

    /** The login is complete: closes the login dialogs and opens the after-login screen. */
    public void onLoginSuccess() {
        Activity activity = getActivity();
        AppSession.instance.loggedIn = true;
        if (secondFactorDialog != null) {
            secondFactorDialog.resendTimer.cancel();
            if (secondFactorDialog.isAdded()) {
                secondFactorDialog.dismiss();
            }
        }
        resetLoginState();
        if (isAdded()) {
            dismiss();
        }
        if (activity != null) {
            activity.startActivity(new Intent(activity, AfterLoginMainActivity.class));
        }
    }

    public void resetLoginState() {
        secondFactorDialog = null;
        SecondPasswordLoginDialog.passwordPositions = null;
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        waitingForActivity = false;
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        showLogin(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
