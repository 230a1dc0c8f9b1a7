package hk.com.lanberel.xml.model;

/**
 * Settings of the connection to the broker: SiteID is the broker's site id.
 */
public class connection_session_setting_response extends XMLApiResponseMessage {
    public String SiteID = "";
}
