package session;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * One request of the session to the trading server. Mode 0 posts the form body in value to url on
 * the session's worker and hands the reply (null when the server cannot be reached) to the main
 * thread as mode 1, which gives it to the session with its handle.
 */
public final class SessionRequest implements Runnable {
    public final AppSession session;
    public final ApiCallHandle handle;
    public final String url;
    public final String value;
    public final int mode;

    public SessionRequest(AppSession session, ApiCallHandle handle, String url, String value, int mode) {
        this.session = session;
        this.handle = handle;
        this.url = url;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String reply = null;
                try {
                    reply = AppSession.post(url, value);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new SessionRequest(session, handle, url, reply, 1));
                break;
            default:
                session.onReply(handle, value);
                break;
        }
    }
}
