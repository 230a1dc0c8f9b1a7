/*
 * Shows the client's outstanding orders for one market. Once the view is built, the subclass's
 * adapter is set on the list. refreshData registers this fragment as the session's second callback
 * and sends an "os_order" request for the client account. onResponse keeps only orders whose
 * exchange matches the argument "currentMarket", and a trade notification triggers a new request.
 * pauseRefresh clears that callback.
 */
package hk.com.lanberel.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.XMLRequestMessage;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.order_response;
import hk.com.lanberel.xml.model.order_response_order;
import hk.com.lanberel.xml.model.order_trade_notification_response;

import base.AppFragment;
import na.CellAdapter;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;

import java.util.ArrayList;

/**
 * List of the client's outstanding orders of the market in argument "currentMarket" in the
 * adapter made by createAdapter(); the adapter hands row actions back through onRowAction.
 */
public abstract class SelectorFragment extends AppFragment implements OrderInputCallback {

    public ListView listView;
    public CellAdapter adapter;

    public abstract boolean onRowAction(int action, int position, Object item);

    public abstract CellAdapter createAdapter();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.orderHistoryListView);
        // createAdapter is called only after the view exists. Until then adapter is null, and
        // onResponse ignores list replies.
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        AppSession session = AppSession.instance;
        // The callback is set before the request is sent.
        session.setSecondCallback(this);
        ApiCallHandle handle = new ApiCallHandle();
        XMLRequestMessage request = handle.getRequestMessage();
        request.a_type = "os_order";
        request.client_acc_code = session.getClientAccCode();
        // If the handle does not report ready, nothing is sent and the list keeps its current
        // data.
        if (handle.isReady()) {
            session.send(handle);
        }
    }

    @Override
    public void pauseRefresh() {
        AppSession.instance.setSecondCallback(null);
    }

    @Override
    public void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        // The reply is ignored if it is not of type "os_order_response", if it has no order array,
        // or if it arrives before the adapter exists.
        if (message instanceof order_response && "os_order_response".equals(((order_response) message).type)
                && ((order_response) message).order != null && adapter != null) {
            ArrayList<order_response_order> orders = new ArrayList<order_response_order>();
            for (order_response_order order : ((order_response) message).order) {
                // AppSession.matchesMarket decides each match. Kept orders stay in reply order.
                if (AppSession.matchesMarket(getArguments().getString("currentMarket"), order.exchange_code)) {
                    orders.add(order);
                }
            }
            // The filtered list replaces the adapter's data, even when it is empty because no
            // order matched.
            adapter.setDataObject(orders);
        } else if (message instanceof order_trade_notification_response) {
            // An order changed, by a row action for one: the list is asked for again.
            refreshData();
        }
    }
}
