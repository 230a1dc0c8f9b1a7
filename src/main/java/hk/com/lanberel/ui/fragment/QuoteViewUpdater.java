package hk.com.lanberel.ui.fragment;

import hk.lanberel.ketradepro.marketinfo.models.Quote;

/**
 * Hands a quote to the quote panel on screen (the QuoteFragment that is shown, if any).
 */
public final class QuoteViewUpdater {
    public static QuoteFragment current;

    public static void updateQuote(String name, Quote quote, String secCode, boolean delayed) {
        quote.setName(name);
        quote.setCode(secCode);
        if (current != null) {
            current.setCurrentQuote(quote);
        }
    }
}
