package hk.com.lanberel.xml.model;

/**
 * Reply to the login: the account, the second factor the server asks for (second_factor is
 * SMS, EMAIL, 2ND_PWD, TOKEN or SETUP when no second password exists yet), the three asked
 * second-password positions and the managed clients of a user-level login.
 */
public class client_auth_response extends XMLApiResponseMessage {
    public String session_id;
    public String client_acc_code;
    public String user_code;
    public String user_auth;
    public String second_factor;
    public String password_positions;
    public String force_2nd_pwd_setup;
    public String[] managed_client_codes = new String[0];
    public String[] managed_client_names = new String[0];

    public boolean shouldUseEmailAuthCode() {
        return "EMAIL".equals(second_factor);
    }

    public boolean shouldUseSMSAuthCode() {
        return "SMS".equals(second_factor);
    }

    public boolean shouldForceToSetupSetup2ndPassword() {
        return "Y".equals(force_2nd_pwd_setup);
    }

    public boolean isUserAuth() {
        return "Y".equals(user_auth);
    }

    public String[] managed_client_codes() {
        return managed_client_codes;
    }

    public String[] managed_client_names() {
        return managed_client_names;
    }
}
