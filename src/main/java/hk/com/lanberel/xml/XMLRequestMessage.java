package hk.com.lanberel.xml;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One request to the trading server. a_type names the request and the other fields are its
 * parameters; fields left null are not sent. The session posts them as form fields.
 */
public class XMLRequestMessage {
    public String a_type;
    public String client_acc_code;
    public String user_code;
    public String login_id;
    public String password;
    public String new_pwd;
    public String token;
    public String type;
    public String station;
    public String suppress_error;
    public String message_prompt;
    public String email;
    public String mobile;
    public String id_code;
    public String validate_id_code;
    public String exchange_code;
    public String product_code;
    public String order_no;
    public String bs_flag;
    public String qty;
    public String price;
    public String order_type;
    public String order_validity;
    public String order_expiry_date;
    public String condition_code;
    public String trigger_price;
    public String stop_price;

    /**
     * Form encoding of every non-null field, e.g. "a_type=os_order&client_acc_code=C001".
     */
    public String toFormBody() {
        StringBuilder body = new StringBuilder();
        for (Field field : XMLRequestMessage.class.getFields()) {
            try {
                Object value = field.get(this);
                if (value != null) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(field.getName()).append('=').append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
                }
            } catch (IllegalAccessException e) {
            }
        }
        return body.toString();
    }
}
