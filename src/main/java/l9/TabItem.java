package l9;

/**
 * Centre tabs named by the "CenterTabAction" broadcast's "TabItemKey" extra.
 */
public final class TabItem {
    public static final String CoInfo = "CoInfo";
    public static final String News = "News";
    public static final String Industry = "Industry";
}
