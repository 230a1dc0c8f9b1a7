package hk.com.lanberel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import condition.ConditionSettings;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.fragment.MarketDataTestBase;
import hk.com.lanberel.ui.fragment.WatchListFragment;
import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;

import org.junit.Test;
import session.AppSession;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CNMarketDetailActivityTest extends MarketDataTestBase {

    static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void quoteScreenOrWatchListOpensDetailWithDepthChartCompanyTabsAndTrade() throws Exception {
        QuotePriceActivity quote = quoteScreen();
        quote.productCodeEditText.setText("ZZZ");
        quote.findViewById(R.id.searchButton).performClick();
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(quote.getString(R.string.quote_price_product_not_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An exchange without a trade page of its own trades on "OTHER".
        CNMarketDetailActivity sgx = detail(quote, "D05");
        sgx.favouriteButton.performClick();
        sgx.tradeButton.performClick();
        assertEquals(3, shadowOf(sgx).getNextStartedActivity().getIntExtra("initTab", -1));

        back(quote);
        CNMarketDetailActivity a = detail(quote, "00700");
        assertEquals("00700 TENCENT", a.getCNActionBarFragment().headerLogoText);
        assertEquals(a.getString(R.string.hkex_realtime), text(a.quoteStatusView));
        assertEquals("+0.500(+5.00%)", text(a.changeView));
        // Five rows a side; deeper levels step by the tick rule from the best prices.
        assertEquals(5, a.askFragment.tradeTable.getAdapter().getCount());
        assertTrue(row(a.askFragment, 0).price.startsWith("10.52"));
        assertTrue(row(a.askFragment, 1).price.startsWith("10.54"));
        assertEquals("700", row(a.askFragment, 1).volume);
        assertTrue(row(a.bidFragment, 1).price.startsWith("10.46"));
        assertEquals("1", row(a.bidFragment, 1).brokers);
        // A tapped row gives its price to the order input.
        a.askFragment.tradeTable.performItemClick(null, 1, 1);
        assertTrue(ConditionSettings.getInstance().product_nominal.startsWith("10.54"));

        // The company data comes after the quote; market value is issued shares times the price.
        settle(() -> "99.75B".equals(a.quoteFragment.marketValue));
        a.dropDownButton.performClick();
        a.getFragmentManager().executePendingTransactions();
        assertTrue(a.quoteFragment.infoView.getText().toString().contains("99.75B"));
        a.infoTabButton.performClick();
        a.getFragmentManager().executePendingTransactions();
        assertTrue(text(a.infoFragment.codeView).endsWith(a.getString(R.string.company_info_issued_shares) + " 9,500,000,000"));
        a.klineTabButton.performClick();
        a.getFragmentManager().executePendingTransactions();
        settle(() -> a.klineFragment.chartView.prices.size() == 5);
        assertEquals(9.96, a.klineFragment.chartView.prices.get(2), 1e-9);
        // The dividends tab lists the product's dividends, the latest first.
        a.f10TabButton.performClick();
        a.getFragmentManager().executePendingTransactions();
        settle(() -> a.f10Fragment.listView.getCount() == 2);
        CoInfoDividends.Dividend latest = (CoInfoDividends.Dividend) a.f10Fragment.listView.getItemAtPosition(0);
        assertEquals("2024 HKD 3.40", latest.year + " " + latest.amount);

        // The intraday points of the full chart; a tap opens it.
        settle(() -> a.chartFragment.chartView.prices.size() >= 9);
        assertEquals(10.10, a.chartFragment.chartView.prices.get(0), 1e-9);
        a.newChartLayout.performClick();
        LanberelChartActivity chart = next(a, LanberelChartActivity.class);
        settle(() -> chart.chartView.stock != null);
        assertEquals(10.50, chart.chartView.stock.last, 1e-9);
        assertEquals(9, chart.chartView.stock.prices.size());

        back(a);
        a.tradeButton.performClick();
        assertEquals(1, next(a, CNTradeDetailActivity.class).viewPager.getCurrentItem());

        // Back closes the trade screen, the detail and the quote screen; the session stays.
        back(main);
        assertTrue(AppSession.instance.isLoggedIn());
        // The watch list holds what the favourite button added; a row opens that product.
        main.findViewById(R.id.menuTab1Button).performClick();
        main.getFragmentManager().executePendingTransactions();
        WatchListFragment list = (WatchListFragment) main.getFragmentManager().findFragmentById(R.id.fragmentContainerLayout);
        assertEquals(1, list.listView.getCount());
        assertEquals("SGX:D05", list.listView.getItemAtPosition(0));
        list.listView.performItemClick(null, 0, 0);
        CNMarketDetailActivity fromList = next(main, CNMarketDetailActivity.class);
        settle(() -> text(fromList.lastPriceView).startsWith("35.4"));
        assertEquals("D05 DBS GROUP", fromList.getCNActionBarFragment().headerLogoText);
    }
}
