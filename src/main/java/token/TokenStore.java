package token;

import android.content.Context;
import android.util.Base64;

/**
 * The software token kept in the preferences as Base64 text.
 */
public final class TokenStore {
    public final Context context;
    public byte[] token;

    public TokenStore(Context context) {
        this.context = context;
    }

    /** Restores the token from its stored text: "" on success (also when none is stored), else the error. */
    public String restoreToken(String stored) {
        try {
            token = Base64.decode(stored, Base64.DEFAULT);
            return "";
        } catch (IllegalArgumentException e) {
            return String.valueOf(e.getMessage());
        }
    }
}
