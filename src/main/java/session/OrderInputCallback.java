package session;

import hk.com.lanberel.xml.model.XMLApiResponseMessage;

/**
 * Receiver of the trading server's replies and pushes. Each receiver picks the messages it
 * handles by class; errorCode is 0 for success.
 */
public interface OrderInputCallback {
    void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode);
}
