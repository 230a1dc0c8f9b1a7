/*
 * Lists the client's IPO applications and lets the user cancel one. registerCallbacks makes this
 * page the AppSession callback and sends a client_ipo_enq request. onResponse rebuilds the list
 * from the client_ipo_enq_response and keeps applications in the same order as the rows. A tap
 * opens a confirm dialog whose OK hands the tapped application to MultiActionDialogListener with
 * action 0x08. When a plain response to an ipo_cancel request arrives, the enquiry is sent again.
 */
package hk.com.lanberel.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.client_ipo_enq_response;
import hk.com.lanberel.xml.model.client_ipo_enq_response_application;
import hk.com.lanberel.xml.model.response;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;

import java.util.ArrayList;

import base.AppFragment;

/**
 * The home grid's IPO applications page: the client's applications (client_ipo_enq), one row
 * each. A tapped row asks before it cancels that application (ipo_cancel); once the server has
 * answered the cancel, the list is asked for again.
 */
public final class IpoAppListFragment extends AppFragment implements OrderInputCallback, AdapterView.OnItemClickListener {
    /**
     * Holds one formatted string per application, in the same order as applications.
     */
    public ArrayAdapter<String> adapter;
    /**
     * Starts empty so the list and a tap lookup have something valid before the first answer.
     */
    public ArrayList<client_ipo_enq_response_application> applications = new ArrayList<client_ipo_enq_response_application>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_ipo_app_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.ipoAppListView);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public final void registerCallbacks() {
        AppSession.instance.setCallback(this);
        // The list is fetched again each time the page is registered, not only the first time.
        AppSession.instance.request("client_ipo_enq");
    }

    @Override
    public final void unregisterCallbacks() {
        // Answers that arrive after this are not delivered to the page.
        AppSession.instance.setCallback(null);
    }

    @Override
    public final void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        if (message instanceof client_ipo_enq_response) {
            // Replaced, not merged, so row positions always match this list's indexes.
            applications = ((client_ipo_enq_response) message).application;
            // Clearing first keeps a repeated answer from adding duplicate rows.
            adapter.clear();
            for (client_ipo_enq_response_application application : applications) {
                // The row format takes exchange code, product code, quantity, amount and status,
                // in that order.
                adapter.add(getString(R.string.ipoapplist_row_text, application.exchange_code, application.product_code, application.qty, application.amount, application.status));
            }
        } else if (message instanceof response && callHandle.getRequestMessage().a_type.equals("ipo_cancel")) {
            // errorCode is not checked, so the list is asked for again whatever the cancel's
            // outcome; plain responses to other request types are ignored.
            AppSession.instance.request("client_ipo_enq");
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes applications directly, which holds because the rows were built from
        // that list in the same order.
        new AlertDialog.Builder(getActivity()).setMessage(R.string.ipoapplist_cancel_confirm_text)
                .setPositiveButton(android.R.string.ok, new MultiActionDialogListener(applications.get(position), 0x08))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
