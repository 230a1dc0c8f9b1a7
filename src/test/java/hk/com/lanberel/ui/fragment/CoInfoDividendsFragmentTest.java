package hk.com.lanberel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import hk.com.lanberel.ui.activity.CNMarketDetailActivity;
import hk.lanberel.ketradepro.marketinfo.models.CoInfoDividends;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.IntSupplier;

@RunWith(RobolectricTestRunner.class)
public class CoInfoDividendsFragmentTest extends MarketDataTestBase {

    static void waitForCount(IntSupplier count, int expected) throws InterruptedException {
        for (int i = 0; i < 250 && count.getAsInt() != expected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, count.getAsInt());
    }

    @Test
    public void listsDividendsOfValidCodeAndClearsOtherwise() throws Exception {
        CNMarketDetailActivity activity = detail(quoteScreen(), "00700");
        activity.f10TabButton.performClick();
        activity.getFragmentManager().executePendingTransactions();
        CoInfoDividendsFragment f10 = activity.f10Fragment;
        IntSupplier rows = () -> f10.listView.getAdapter().getCount();

        waitForCount(rows, 2);
        CoInfoDividends.Dividend latest = (CoInfoDividends.Dividend) f10.listView.getAdapter().getItem(0);
        assertEquals("2024", latest.year);
        assertEquals("HKD 3.40", latest.amount);

        f10.setStockCode("ZZZZ");
        waitForCount(rows, 0);
        f10.setStockCode(null);
        assertEquals(0, rows.getAsInt());
    }
}
