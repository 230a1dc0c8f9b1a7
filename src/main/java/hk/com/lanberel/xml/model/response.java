package hk.com.lanberel.xml.model;

/**
 * Plain reply of a request; error_code "0" is success, anything else a refusal described in
 * information.
 */
public class response extends XMLApiResponseMessage {
    public String error_code;

    public boolean isError() {
        return error_code != null && !error_code.equals("0");
    }
}
