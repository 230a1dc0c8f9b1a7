package basefragments;

/**
 * A market-info page that its host can ask to query its data again.
 */
public interface MarketInfoRefreshable {
    void refreshMarketInfo();
}
