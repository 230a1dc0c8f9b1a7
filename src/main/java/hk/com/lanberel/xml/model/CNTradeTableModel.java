package hk.com.lanberel.xml.model;

/**
 * One row of a bid/ask table; side "S" for asks, "B" for bids.
 */
public class CNTradeTableModel {
    public String title, price, volume, brokers, side;

    public CNTradeTableModel(String title, String price, String volume, String brokers, String side) {
        this.title = title;
        this.price = price;
        this.volume = volume;
        this.brokers = brokers;
        this.side = side;
    }
}
