package presenter;

import android.view.KeyEvent;
import android.widget.TextView;

import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.product_lite_response;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;

/**
 * Presenter of the order form: a code typed in the form (or handed on in ConditionSettings) is
 * looked up at the trading server, and the product found is handed to the form. The host page
 * makes it a session callback while the form is shown.
 */
public class OrderInputPresenter implements TextView.OnEditorActionListener, OrderInputCallback {
    public final OrderInputView view;

    public OrderInputPresenter(OrderInputView view) {
        this.view = view;
    }

    /**
     * Only the code is sent: the form shows "code  name" once a product is picked.
     */
    public void lookup(String text) {
        String code = text.trim().split(" ")[0];
        if (!code.isEmpty()) {
            AppSession.instance.lookupProduct(code);
        }
    }

    @Override
    public boolean onEditorAction(TextView field, int actionId, KeyEvent event) {
        lookup(field.getText().toString());
        return false;
    }

    @Override
    public void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        if (message instanceof product_lite_response && !((product_lite_response) message).product.isEmpty()) {
            view.onProductSelected(((product_lite_response) message).product.get(0));
        }
    }
}
