package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.ActionBarFragment;
import hk.com.lanberel.ui.fragment.CnPortfolioFragment;
import hk.com.lanberel.ui.fragment.CurrencyFragment;
import hk.com.lanberel.ui.fragment.OrderHistoryFragment;
import hk.com.lanberel.ui.fragment.QuoteFooterFragment;
import hk.com.lanberel.ui.fragment.SessionTestBase;
import hk.com.lanberel.ui.fragment.SettingFragment;
import hk.com.lanberel.xml.model.portfolio_response_product;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterLoginMainActivityTest extends SessionTestBase {

    static Fragment tap(AfterLoginMainActivity a, int tab) {
        a.getMenuBarFragment().rootView.findViewWithTag(String.valueOf(tab)).performClick();
        return shown(a);
    }

    static Fragment shown(AfterLoginMainActivity a) {
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
    }

    @Test
    public void tabsShowTheAccountInHkdTheMarketCountdownTheSettingsAndTheQuoteScreen() throws Exception {
        AfterLoginMainActivity a = afterLogin("demo", "pass1234", R.id.smsloginViewCode, "246810");

        CurrencyFragment account = (CurrencyFragment) shown(a);
        assertEquals(a.getString(R.string.currency_title, "HKD"),
                ((TextView) account.getView().findViewById(R.id.pageTitleTextView)).getText().toString());
        CnPortfolioFragment positions = (CnPortfolioFragment) account.getChildFragmentManager().findFragmentById(R.id.currencyPortfolioLayout);
        waitFor(() -> positions.adapter.getCount() == 3);
        String markets = "";
        for (Object row : positions.adapter.getDataObject()) {
            markets += ((portfolio_response_product) row).exchange_code + " ";
        }
        assertEquals("HKEX SHA US ", markets);

        QuoteFooterFragment market = (QuoteFooterFragment) tap(a, 5);
        String countdown = a.getString(R.string.footer_reloadin_text) + " 30";
        assertEquals(countdown, market.footerView.getText().toString());
        CountDownTimer first = market.refreshTimer;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNotSame(first, market.refreshTimer);
        assertEquals(countdown, market.footerView.getText().toString());

        SettingFragment settings = (SettingFragment) tap(a, 6);
        assertTrue(((RadioButton) settings.getView().findViewById(R.id.enSetButton)).isChecked());

        OrderHistoryFragment pending = (OrderHistoryFragment) tap(a, 2);
        assertEquals(OrderHistoryFragment.MODE_OS_ORDERS, pending.mode);
        assertEquals(OrderHistoryFragment.MODE_CLIENT_ORDERS, ((OrderHistoryFragment) tap(a, 3)).mode);
        assertSame(pending, tap(a, 2));
        assertSame(pending, tap(a, 0));
        Intent quote = shadowOf(a).getNextStartedActivity();
        assertEquals(QuotePriceActivity.class.getName(), quote.getComponent().getClassName());
        assertTrue(quote.getBooleanExtra(ActionBarFragment.EXTRA_SHOW_BACK_BUTTON, false));
    }
}
