package hk.com.lanberel.xml.model;

/**
 * Base of every reply of the trading server. information carries the server's message and
 * __lastUpdated the server time of the data.
 */
public class XMLApiResponseMessage {
    public String information;
    public String __lastUpdated;

    public String getLastUpdated() {
        return __lastUpdated;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + information;
    }
}
