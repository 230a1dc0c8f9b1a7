/*
 * Holds one drawable resource id per home shortcut in public non-final static fields, so any code
 * may swap an icon at run time and later readers see the new id.
 */
package hk.com.lanberel;

import hk.com.lanberel.htec.trade1.R;

/**
 * Brand icons of the home grid shortcuts.
 */
public class HTECApplication {

    public static int watchlistIcon = R.drawable.icon_watchlist;
    public static int buySellIcon = R.drawable.icon_buysell;
    public static int quoteIcon = R.drawable.icon_quote;
    public static int accountPortfolioIcon = R.drawable.icon_account_portfolio;
    public static int orderJournalIcon = R.drawable.icon_order_journal;
    public static int pendingOrderIcon = R.drawable.icon_pending_order;
    public static int ipoAppListIcon = R.drawable.icon_ipo_applist;
    public static int settingIcon = R.drawable.icon_setting;
}
