package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.android.controller.ActivityController;
import session.AppSession;
import session.ProductSpecCache;
import stubs.TradingServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the trading-server stand-in for each test and points a fresh session at it. */
public abstract class SessionTestBase {
    public TradingServer server;
    public CNTradeActivity activity;
    /** Screens built here, so that the screen a user leaves pauses as on a device and shows again on back. */
    public static final LinkedHashMap<Activity, ActivityController<?>> screens = new LinkedHashMap<Activity, ActivityController<?>>();

    /** The stand-in starts on the port of the app's setting (trade.server, given by the pom). */
    @Before
    public void startServer() throws Exception {
        server = new TradingServer(URI.create(AppSession.serverUrl).getPort()).start();
        AppSession.instance = new AppSession();
        SecondPasswordLoginDialog.loginDialogHolder = null;
    }

    @After
    public void stopServer() {
        server.stop();
        screens.clear();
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

    /** Starts the trading launcher, whose login form appears. */
    public CNTradeActivity launch() {
        ActivityController<CNTradeActivity> launcher = Robolectric.buildActivity(CNTradeActivity.class).setup();
        activity = launcher.get();
        screens.put(activity, launcher);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the before-login screen, whose login form appears, and sends the login. */
    public LoginDialogHolder submitLogin(String loginId, String password) throws InterruptedException {
        launch();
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
        return next(activity, AfterLoginMainActivity.class);
    }

    /** Waits as waitFor does and fails when the condition never holds. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        waitFor(done);
        assertTrue(done.getAsBoolean());
    }

    /** The screen started last, built from its intent; the screen it was started from pauses. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        settle(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (screens.containsKey(from)) {
            screens.get(from).pause().stop();
        }
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** Presses back on each screen above one left earlier, as a user does: each closes, and that screen shows again. */
    public static void back(Activity to) {
        ActivityController<?> below = screens.get(to);
        for (ActivityController<?> top = last(); top != below; top = last()) {
            top.get().onBackPressed();
            assertTrue(top.get().isFinishing());
            screens.values().remove(top);
            top.pause().stop().destroy();
            last().restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top: the one built last. */
    public static ActivityController<?> last() {
        return new ArrayList<ActivityController<?>>(screens.values()).get(screens.size() - 1);
    }

    /** Draws the screen as frames go by: a drawer slides only as it is drawn. */
    public static void frames(Activity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            a.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static View view(SecondPasswordLoginDialog dialog, int id) {
        return dialog.rootView.findViewById(id);
    }

    public static void type(SecondPasswordLoginDialog dialog, int id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }
}
