package ca;

/**
 * Flags of the login flow that outlive its screens. secondOTPBackpress is "Y" once the user
 * backed out of an OTP screen.
 */
public class LoginState {
    public static LoginState instance;
    public String secondOTPBackpress = "N";

    public static LoginState getInstance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    public void setSecondOTPBackpress(String value) {
        secondOTPBackpress = value;
    }

    public String getSecondOTPBackpress() {
        return secondOTPBackpress;
    }
}
