package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.DepositFragment;
import hk.com.lanberel.ui.fragment.GreyMarketWebFragment;
import hk.com.lanberel.ui.fragment.QuoteFooterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentHostActivitiesTest {

    Fragment hosted(Activity a) {
        a.getFragmentManager().executePendingTransactions();
        return a.getFragmentManager().findFragmentById(R.id.fragmentCNtradeHome);
    }

    @Test
    public void homeHostShowsTheNamedFragmentDepositHostMode1GreyMarketHostWithoutFooter() {
        Intent named = new Intent(RuntimeEnvironment.getApplication(), CNTradeHomeActivity.class)
                .putExtra("ClassName", QuoteFooterFragment.class.getName());
        Fragment f = hosted(Robolectric.buildActivity(CNTradeHomeActivity.class, named).setup().get());
        assertTrue(f instanceof QuoteFooterFragment);
        assertTrue(((QuoteFooterFragment) f).fragmentLiveCycle);
        assertTrue(f.isResumed());

        DepositFragment deposit = (DepositFragment) hosted(Robolectric.buildActivity(CNTradeDepositActivity.class).setup().get());
        assertEquals(1, deposit.mode);
        assertTrue(deposit.enabled);
        assertTrue(deposit.fragmentLiveCycle);
        assertEquals(View.VISIBLE, deposit.getView().getVisibility());

        Activity grey = Robolectric.buildActivity(CNTradeGreyMarketActivity.class).setup().get();
        assertEquals(View.GONE, grey.findViewById(R.id.footbarView).getVisibility());
        Fragment page = hosted(grey);
        assertTrue(page instanceof GreyMarketWebFragment);
        assertTrue(((GreyMarketWebFragment) page).fragmentLiveCycle);
    }
}
