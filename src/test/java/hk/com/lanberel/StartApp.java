/*
 * Starts local trading and market-data servers on the ports taken from the app's server URLs, then
 * opens each launcher activity in turn and waits for its startup work. For each screen, it renders
 * the activity window and any other windows sharing its token onto one white bitmap, prints their
 * visible texts and saves the bitmap as a PNG. Both servers are stopped in a finally block even if
 * a screen fails. Each activity is destroyed before the next one is launched.
 */
package hk.com.lanberel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import hk.com.lanberel.LanberelAuthenticator.LanberelFragmentMainActivity;
import hk.com.lanberel.ui.activity.CNTradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import session.AppSession;
import session.QuoteSubscriptionManager;
import stubs.MarketDataServer;
import stubs.TradingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test (surefire does not pick it up by name): starts both stand-in servers
 * on the ports of the app's server settings (trade.server, market.server; the pom picks free ones),
 * launches the two launcher activities in Robolectric, prints each screen's visible texts and writes
 * a PNG of each screen under target/. Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * -Drobolectric.graphicsMode=NATIVE (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the port of each URL is used, so the app's requests reach these local servers.
        TradingServer trading = new TradingServer(URI.create(AppSession.serverUrl).getPort());
        trading.start();
        MarketDataServer market = new MarketDataServer(URI.create(QuoteSubscriptionManager.serverUrl).getPort());
        market.start();
        try {
            show(CNTradeActivity.class, "trading");
            show(LanberelFragmentMainActivity.class, "authenticator");
        } finally {
            trading.stop();
            market.stop();
        }
    }

    private void show(Class<? extends Activity> cls, String name) throws Exception {
        // A MAIN intent with the LAUNCHER category matches how the system opens an entry screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup();
        // Sleeping 20 × 100 ms, about 2 s in all, gives background threads time to finish their
        // work. Each idle then runs the results they posted to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View decor = controller.get().getWindow().getDecorView();
        // Dialogs and popups of this activity carry its window token, which is how they are picked
        // out of all root views.
        IBinder token = ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        System.out.println("==== " + name + " (" + cls.getSimpleName() + ")");
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> views = new ArrayList<>();
        views.add(decor);
        for (String root : windows.getViewRootNames()) {
            View view = windows.getRootView(root);
            // Skips the decor view, which is already in the list, roots with zero width, and roots
            // belonging to other windows.
            if (view != null && view != decor && view.getWidth() > 0
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).token == token) {
                views.add(view);
            }
        }
        for (View view : views) {
            canvas.save();
            // Centres each root on the bitmap: a 200-wide dialog on a 320-wide bitmap is drawn
            // from x (320 − 200) / 2 = 60. Save and restore keep the offset from carrying over to
            // the next view.
            canvas.translate((screen.getWidth() - view.getWidth()) / 2f, (screen.getHeight() - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
            // Texts print in drawing order, with the activity window first.
            print(view);
        }
        // The file name comes from the label, so each screen writes its own file under target/.
        File png = new File("target/screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- written " + png.getPath());
        // The activity is torn down before the next screen is shown.
        controller.pause().stop().destroy();
    }

    private void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text takes priority over the hint. An empty field prints its hint in brackets, and a
            // field with neither prints nothing.
            if (text.getText().length() > 0) {
                System.out.println(text.getText());
            } else if (text.getHint() != null) {
                System.out.println("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in order, depth first, so texts print from the top of the tree
            // down.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
