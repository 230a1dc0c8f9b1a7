package websettings;

import session.AppSession;

/**
 * Auth code of the company-data (FD) web service: the session's FD service token.
 */
public class AuthSettings {

    public static final AuthSettings instance = new AuthSettings();

    public String getLanberelWebServiceAuthCode() {
        return AppSession.instance.getUserSetting().LanberelFDServiceV2Token();
    }
}
