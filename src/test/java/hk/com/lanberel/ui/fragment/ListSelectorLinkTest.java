package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.activity.UOBOWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListSelectorLinkTest {

    static Activity host(Fragment fragment) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static void touch(Button button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0));
    }

    static boolean shows(Button button, Activity activity, int drawableId) {
        Drawable expected = activity.getResources().getDrawable(drawableId);
        return button.getBackground().getConstantState() == expected.getConstantState();
    }

    @Test
    public void pressHighlightSwapsBackgroundAndKeepsTheClick() {
        ListSelector selector = new ListSelector();
        selector.items = new String[] {"A", "B"};
        Activity activity = host(selector);

        touch(selector.primaryButton, MotionEvent.ACTION_DOWN);
        assertTrue(shows(selector.primaryButton, activity, R.drawable.sec_login_btn_pressed));
        touch(selector.primaryButton, MotionEvent.ACTION_UP);
        assertTrue(shows(selector.primaryButton, activity, R.drawable.sec_login_btn));
        assertFalse(shows(selector.primaryButton, activity, R.drawable.sec_login_btn_pressed));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(list);
        assertEquals(2, list.getListView().getCount());

        touch(selector.secondaryButton, MotionEvent.ACTION_DOWN);
        assertTrue(shows(selector.secondaryButton, activity, R.drawable.sec_login_btn_pressed));
        touch(selector.secondaryButton, MotionEvent.ACTION_UP);
        assertTrue(shows(selector.secondaryButton, activity, R.drawable.sec_login_btn));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, selector.selectedIndex);
    }

    @Test
    public void termsOfUseLinkOpensThePdfBoldWithoutUnderline() {
        TermsConsentFragment fragment = new TermsConsentFragment();
        Activity activity = host(fragment);
        TextView text = (TextView) fragment.getView().findViewById(R.id.pageTitleTextView);
        Spanned spanned = (Spanned) text.getText();
        TermsOfUseSpan[] spans = spanned.getSpans(0, spanned.length(), TermsOfUseSpan.class);
        assertEquals(1, spans.length);
        assertEquals(activity.getString(R.string.termsconsent_terms_of_use_link),
                spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());

        spans[0].onClick(text);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UOBOWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://docs.example/client/terms/terms_of_use.pdf", intent.getStringExtra(UOBOWebViewActivity.URL));
        assertTrue(intent.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, false));
        assertTrue(intent.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_CLOSE_BUTTON, false));
        assertFalse(intent.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_MENU_BUTTON, true));

        TextPaint paint = new TextPaint();
        paint.setUnderlineText(true);
        spans[0].updateDrawState(paint);
        assertEquals(activity.getResources().getColor(R.color.colorF), paint.getColor());
        assertSame(Typeface.DEFAULT_BOLD, paint.getTypeface());
        assertFalse(paint.isUnderlineText());
    }
}
