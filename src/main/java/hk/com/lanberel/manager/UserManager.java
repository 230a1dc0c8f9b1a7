package hk.com.lanberel.manager;

/**
 * Id of the user logged in, "" before login.
 */
public class UserManager {

    public static final UserManager instance = new UserManager();
    public String uid = "";

    public String getUid() {
        return uid;
    }
}
