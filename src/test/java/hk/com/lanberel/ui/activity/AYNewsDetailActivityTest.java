package hk.com.lanberel.ui.activity;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.LanguageManager;
import hk.com.lanberel.ui.fragment.FooterBarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AYNewsDetailActivityTest {

    @Test
    public void footerLinksTheNewsDisclaimerAndPauseResumeReachTheApplication() {
        ExtendedApplication.newsDisclaimerUrl = "http://127.0.0.1:8480/news/disclaimer_";
        ActivityController<AYNewsDetailActivity> controller = Robolectric.buildActivity(AYNewsDetailActivity.class).setup();
        AYNewsDetailActivity activity = controller.get();

        FooterBarFragment footer = (FooterBarFragment) activity.getFragmentManager().findFragmentById(R.id.footbarFragment);
        assertEquals("http://127.0.0.1:8480/news/disclaimer_" + LanguageManager.instance.getXMLMessageLanguageKey(), footer.disclaimerURL);
        assertSame(activity, ExtendedApplication.currentContext);

        controller.pause();
        assertSame(ExtendedApplication.appContext, ExtendedApplication.currentContext);
        controller.resume();
        assertSame(activity, ExtendedApplication.currentContext);
    }
}
