package session;

import hk.com.lanberel.xml.XMLRequestMessage;

/**
 * One call to the trading server: the request to fill in, handed back with its reply.
 */
public class ApiCallHandle {
    public final XMLRequestMessage requestMessage = new XMLRequestMessage();

    public XMLRequestMessage getRequestMessage() {
        return requestMessage;
    }

    /**
     * Ready when the request is named and a server address is set; being logged in is not
     * needed, the password reset is sent before login.
     */
    public boolean isReady() {
        return requestMessage.a_type != null && AppSession.serverUrl != null && !AppSession.serverUrl.isEmpty();
    }
}
