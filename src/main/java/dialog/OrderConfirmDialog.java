/*
 * Confirms and sends one order. newInstance packs the order and an action code into the fragment
 * arguments, and onCreateDialog turns them into a title and a message. The OK button passes the
 * same two values to send, which fills a request message and hands it to the session. requestType
 * and titleOf map the same action codes, so any non-null code other than "1", "2" or "14" is
 * treated as placing an order.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.XMLRequestMessage;
import hk.com.lanberel.xml.model.OrderInputOrderModel;
import session.ApiCallHandle;
import session.AppSession;

/**
 * Shows an order for confirmation; OK sends it to the trading server. The action code says what
 * is done with it: "0" place, "1" cancel, "2" activate, "14" withdraw.
 */
public class OrderConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String KEY_order = "order";
    public static final String KEY_action = "action";

    public static OrderConfirmDialog newInstance(OrderInputOrderModel order, String action) {
        OrderConfirmDialog dialog = new OrderConfirmDialog();
        Bundle args = new Bundle();
        // Kept in the arguments, so the dialog can rebuild its text and still send the order after
        // the fragment is recreated.
        args.putSerializable(KEY_order, order);
        args.putString(KEY_action, action);
        dialog.setArguments(args);
        return dialog;
    }

    public static String requestType(String action) {
        // Switching on a null action throws NullPointerException; "0" and any unlisted code fall
        // through to add_order.
        switch (action) {
            case "1":
                return "cancel_order";
            case "2":
                return "activate_order";
            case "14":
                return "withdraw_order";
            default:
                return "add_order";
        }
    }

    public static int titleOf(String action) {
        switch (action) {
            case "1":
                return R.string.order_confirm_cancel_title;
            case "2":
                return R.string.order_confirm_activate_title;
            case "14":
                return R.string.order_confirm_withdraw_title;
            default:
                return R.string.order_confirm_place_title;
        }
    }

    /**
     * Sends the order with the action; the reply goes to the session's callbacks.
     */
    public static void send(OrderInputOrderModel order, String action) {
        // Uses the shared AppSession, whose client account code goes on every request.
        AppSession session = AppSession.instance;
        ApiCallHandle handle = new ApiCallHandle();
        XMLRequestMessage request = handle.getRequestMessage();
        request.a_type = requestType(action);
        request.client_acc_code = session.getClientAccCode();
        request.order_no = order.order_no;
        request.exchange_code = order.exchange_code;
        request.product_code = order.product_code;
        request.bs_flag = order.bs_flag;
        request.qty = order.qty;
        request.price = order.price;
        request.order_type = order.order_type;
        request.order_validity = order.order_validity;
        request.order_expiry_date = order.order_expiry_date;
        request.condition_code = order.condition_code;
        request.trigger_price = order.trigger_price;
        request.stop_price = order.stop_price;
        // When the handle is not ready, nothing is sent and the caller gets no signal.
        if (handle.isReady()) {
            session.send(handle);
        }
    }

    /**
     * Side, product code and name, quantity and price of the order.
     */
    public static String describe(Context context, OrderInputOrderModel order) {
        // The format arguments are, in order, the side label, product code, product name (empty
        // when null), quantity and price.
        return context.getString(R.string.order_confirm_message,
                "S".equals(order.bs_flag) ? context.getString(R.string.CN_trade_order_sell) : context.getString(R.string.CN_trade_order_buy),
                order.product_code, order.product_name == null ? "" : order.product_name, order.qty, order.price);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        OrderInputOrderModel order = (OrderInputOrderModel) getArguments().getSerializable(KEY_order);
        String action = getArguments().getString(KEY_action);
        // Cancel has no listener, so it only closes the dialog; OK is routed to onClick below.
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleOf(action))
                .setMessage(describe(getActivity(), order))
                .setPositiveButton(R.string.alert_ok_title, this)
                .setNegativeButton(R.string.alert_cancel_title, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the order and action from the arguments again rather than from fields, so the
        // values are the ones the dialog was created with.
        send((OrderInputOrderModel) getArguments().getSerializable(KEY_order), getArguments().getString(KEY_action));
    }
}
