package hk.com.lanberel.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.AfterLoginMainActivity;
import hk.com.lanberel.ui.activity.CNTradeActivity;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import session.AppSession;
import session.QuoteSubscriptionManager;
import session.ProductSpecCache;
import stubs.TradingServer;

import java.util.function.BooleanSupplier;

/** Starts the trading-server stand-in for each test and points a fresh session at it. */
public abstract class SessionTestBase {
    public TradingServer server;
    public CNTradeActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new TradingServer(0).start();
        AppSession.serverUrl = server.url();
        AppSession.instance = new AppSession();
        SecondPasswordLoginDialog.loginDialogHolder = null;
        ExtendedApplication.loginController = new LoginDialogHolder();
    }

    @After
    public void stopServer() {
        server.stop();
        ProductSpecCache.PRODUCT_MAP.clear();
    }

    /** Replies come from the network thread: runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the before-login screen, whose login form appears, and sends the login. */
    public LoginDialogHolder submitLogin(String loginId, String password) throws InterruptedException {
        activity = Robolectric.buildActivity(CNTradeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogHolder holder = ExtendedApplication.loginController;
        holder.usernameEditText.setText(loginId);
        holder.passwordEditText.setText(password);
        holder.getView().findViewById(R.id.loginButton).performClick();
        return holder;
    }

    public SecondPasswordLoginDialog secondFactor(String loginId, String password) throws InterruptedException {
        LoginDialogHolder holder = submitLogin(loginId, password);
        waitFor(() -> holder.secondFactorDialog != null && holder.secondFactorDialog.rootView != null);
        return holder.secondFactorDialog;
    }

    /** Logs in through the form and its second factor, and opens the after-login screen it starts. */
    public AfterLoginMainActivity afterLogin(String loginId, String password, int codeField, String code) throws InterruptedException {
        SecondPasswordLoginDialog dialog = secondFactor(loginId, password);
        type(dialog, codeField, code);
        view(dialog, R.id.right_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AfterLoginMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    public static View view(SecondPasswordLoginDialog dialog, int id) {
        return dialog.rootView.findViewById(id);
    }

    public static void type(SecondPasswordLoginDialog dialog, int id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** Logs in without screens: first factor, then the second. */
    public void loginDirect(String loginId, String password, String code) throws InterruptedException {
        AppSession.instance.login(loginId, password);
        waitFor(() -> AppSession.instance.getClientAuthResponse() != null);
        QuoteSubscriptionManager.submitToken(code);
        waitFor(() -> AppSession.instance.isLoggedIn());
    }
}
