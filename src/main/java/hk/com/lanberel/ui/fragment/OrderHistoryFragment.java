/*
 * Shows a sortable, filterable list of orders in one of three modes: outstanding orders, client
 * orders or other client orders. refreshData registers the fragment as AppSession's second
 * callback and asks the server for the mode's orders. onResponse either stores a full
 * order_response in orderHistory or folds a trade notification into it. applyFiltersAndSort then
 * derives filteredOrders for the adapter. applyTimeSorting, applyStatusSorting and
 * applyBuySellSorting set a sort field, restyle its button and call updateOrderStatusFilterButton,
 * which reruns applyFiltersAndSort when the product filter is off and the status button exists.
 * mode must be set through setFilter before onActivityCreated, because that method picks the
 * visible buttons from it.
 */
package hk.com.lanberel.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.manager.ThemeManager;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.xml.XMLRequestMessage;
import hk.com.lanberel.xml.model.XMLApiResponseMessage;
import hk.com.lanberel.xml.model.order_history;
import hk.com.lanberel.xml.model.order_response;
import hk.com.lanberel.xml.model.order_response_order;
import hk.com.lanberel.xml.model.order_trade_notification_response;

import java.util.HashMap;
import java.util.HashSet;

import adapters.OrderHistoryAdapter;
import session.ApiCallHandle;
import session.AppSession;
import session.OrderInputCallback;
import session.QuoteListener;
import session.QuoteSubscriptionManager;
import base.AppFragment;
import uikit.HeaderDrawable;

public class OrderHistoryFragment
extends AppFragment
implements OrderInputCallback,
QuoteListener {
    /**
     * Intent extra key read in onActivityCreated to decide whether the header text is shown; the
     * static block builds it from the package name.
     */
    public static final String FLAG_HEADER_VISIBLE;
    public static final boolean FLAG_HEADER_VISIBLE_DEFAULT;
    /**
     * Mode values are 10000, 10001 and 10002. A mode outside these skips the request in
     * refreshData and accepts every order_response type.
     */
    public static final int MODE_OS_ORDERS;
    public static final int MODE_CLIENT_ORDERS;
    public static final int MODE_CLIENT_OTHER_ORDERS;
    public static final int MODE_DEFAULT;
    public Button orderStatusFilterButton = null;
    public Button sortByTimeButton = null;
    public Button sortByOrderStatusButton = null;
    public Button sortByBSButton = null;
    /**
     * Chosen through setFilter. It selects the request that is sent, the response type that is
     * accepted, and the buttons that onActivityCreated shows.
     */
    public int mode = MODE_DEFAULT;
    /**
     * Copied into orderHistory on every applyFiltersAndSort; setOrderStatusFilter resets all three
     * to None.
     */
    public int timeSorting = order_history.OrderTimeSorting.None;
    public int statusSorting = order_history.OrderStatusSorting.None;
    public int buySellSorting = order_history.OrderBuySellSorting.None;
    public String orderStatusFilter = order_history.OrderFilterType.ALL;
    public final String productFilterCode = order_history.OrderFilterType.ALL;
    public String headerText = "";
    public boolean productFilterEnabled = false;
    /**
     * orderHistory holds every order received. filteredOrders is the sorted, filtered result
     * handed to the adapter, rebuilt on each applyFiltersAndSort.
     */
    public order_history filteredOrders = null;
    public order_history orderHistory = null;
    public OrderHistoryAdapter adapter = null;
    public ListView listView = null;
    /**
     * When true, onActivityCreated hides the whole header layout instead of checking the intent
     * flag, so it must be set before that call.
     */
    public boolean headerHidden = false;

    @Override
    public void applyHeaderTheme() {
        TextView headerTextView = (TextView)this.getActivity().findViewById(R.id.orderHistoryHeaderTextView);
        if (headerTextView != null && headerTextView.getBackground() instanceof ColorDrawable) {
            HeaderDrawable imageDrawable = new HeaderDrawable();
            imageDrawable.setFillColor(ThemeManager.instance.getMainColor());
            imageDrawable.setRoundedCorners(true, true, false, false);
            headerTextView.setBackgroundDrawable(imageDrawable);
        }
    }

    /**
     * Sort types 0, 1 and any other value give three looks: unselected with a down arrow, selected
     * with a down arrow, and selected with an up arrow. For example, type 2 sets timeSorting to 2
     * and shows the up arrow. The button must already have been found by onActivityCreated.
     */
    public static void applyTimeSorting(OrderHistoryFragment fragment, int sortingType) {
        fragment.timeSorting = sortingType;
        if (sortingType == 0) {
            fragment.sortByTimeButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_background_colour));
            fragment.sortByTimeButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_text_colour));
            fragment.sortByTimeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        } else if (sortingType == 1) {
            fragment.sortByTimeButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_background_color));
            fragment.sortByTimeButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_text_color));
            fragment.sortByTimeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        } else {
            fragment.sortByTimeButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_background_color));
            fragment.sortByTimeButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_text_color));
            fragment.sortByTimeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
        }
        fragment.updateOrderStatusFilterButton();
    }

    /**
     * Only two looks here: 0 is unselected and every other value is selected, both with a down
     * arrow.
     */
    public static void applyStatusSorting(OrderHistoryFragment fragment, int sortingType) {
        fragment.statusSorting = sortingType;
        if (sortingType == 0) {
            fragment.sortByOrderStatusButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_background_colour));
            fragment.sortByOrderStatusButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_text_colour));
            fragment.sortByOrderStatusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        } else {
            fragment.sortByOrderStatusButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_background_color));
            fragment.sortByOrderStatusButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_text_color));
            fragment.sortByOrderStatusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
        fragment.updateOrderStatusFilterButton();
    }

    /**
     * Same three-way styling as applyTimeSorting, applied to the buy/sell sort button.
     */
    public static void applyBuySellSorting(OrderHistoryFragment fragment, int sortingType) {
        fragment.buySellSorting = sortingType;
        if (sortingType == 0) {
            fragment.sortByBSButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_background_colour));
            fragment.sortByBSButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_text_colour));
            fragment.sortByBSButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        } else if (sortingType == 1) {
            fragment.sortByBSButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_background_color));
            fragment.sortByBSButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_text_color));
            fragment.sortByBSButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        } else {
            fragment.sortByBSButton.setBackgroundColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_background_color));
            fragment.sortByBSButton.setTextColor(fragment.getResources().getColor(R.color.theme1_general_table_tab_select_text_color));
            fragment.sortByBSButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
        }
        fragment.updateOrderStatusFilterButton();
    }

    /**
     * Handles two message kinds and ignores all others. A trade notification updates orderHistory
     * in place, while an order_response replaces it whole, and only when its type matches the
     * current mode. Both paths end by rerunning applyFiltersAndSort and, when the message carries
     * a last-updated value, passing it to the footer bar.
     */
    @Override
    public final void onResponse(ApiCallHandle callHandle, XMLApiResponseMessage message, int errorCode) {
        int osOrdersMode = MODE_OS_ORDERS;
        if (message instanceof order_trade_notification_response) {
            order_trade_notification_response notification = (order_trade_notification_response)message;
            // A notification that arrives before any full response starts an empty history, so it
            // becomes the first row.
            if (this.orderHistory == null) {
                this.orderHistory = new order_history();
            }
            if (this.orderHistory != null) {
                int index = 0;
                // Example in outstanding-orders mode, with rows for orders 7 and 9 and a CAN
                // notification for 9. Row 0 does not match, so its merge is tried; if merge
                // returns false, row 1 matches and is removed. The first row whose merge returns
                // true ends the walk instead, and reaching the end adds a new row.
                while (true) {
                    if (index >= this.orderHistory.size()) {
                        // Unknown order: add it on top, except a cancellation in outstanding-orders mode
                        if (this.mode != osOrdersMode || !"CAN".equals(notification.order_status)) {
                            this.orderHistory.add(0, order_response_order.initWithNotificationData(notification));
                        }
                        break;
                    }
                    // In this mode a CAN notification for a listed order removes that row instead
                    // of merging into it. Each row's order_no must be non-null, because equals is
                    // called on it.
                    if (this.mode == osOrdersMode) {
                        String orderNo = this.orderHistory.get(index).order_no;
                        if (orderNo.equals(notification.order_no) && "CAN".equals(notification.order_status)) {
                            this.orderHistory.remove(index);
                            break;
                        }
                    }
                    if (this.orderHistory.get(index).merge(notification)) {
                        break;
                    }
                    index++;
                }
                this.applyFiltersAndSort();
                if (message.getLastUpdated() != null) {
                    ((ExtendedActivity)this.getActivity()).getFooterBarFragment().setLastUpdated(message.getLastUpdated());
                }
                return;
            }
        } else if (message instanceof order_response) {
            // Each of the three modes accepts only its own response type, so a response meant for
            // another list cannot overwrite this one.
            int currentMode = this.mode;
            if (currentMode == osOrdersMode) {
                if (!((order_response)message).type.equals("os_order_response")) {
                    return;
                }
            } else if (currentMode == MODE_CLIENT_ORDERS) {
                if (!((order_response)message).type.equals("client_order_response")) {
                    return;
                }
            } else if (currentMode == MODE_CLIENT_OTHER_ORDERS && !((order_response)message).type.equals("client_order_other_response")) {
                return;
            }
            order_response response = (order_response)message;
            // The whole history is rebuilt from the response, which discards rows added earlier
            // from notifications.
            this.orderHistory = order_history.orderHistoryFrom_order_response_order(response.order);
            this.applyFiltersAndSort();
            if (message.getLastUpdated() != null) {
                ((ExtendedActivity)this.getActivity()).getFooterBarFragment().setLastUpdated(message.getLastUpdated());
            }
        }
    }

    public String getOrderStatusFilter() {
        return this.orderStatusFilter;
    }

    /**
     * Builds the product filter options: an all entry first, then the product codes found in
     * orderHistory in sorted order. With no history yet, only the all entry is returned.
     */
    public OptionList getProductDefault() {
        OptionList result = new OptionList();
        result.add(new OptionItem(ExtendedApplication.appContext.getString(R.string.orderhistory_filter_product), order_history.OrderFilterType.ALL));
        if (this.orderHistory != null) {
            // The set collapses duplicate codes before they are streamed in sorted order to a
            // consumer bound to the result list.
            HashSet productCodeSet = new HashSet();
            this.orderHistory.forEach(new ProductCodeConsumer(productCodeSet, 0));
            productCodeSet.stream().sorted().forEach(new ProductCodeConsumer(result, 1));
        }
        return result;
    }

    @Override
    public final void onSessionChanged() {
    }

    /**
     * Registers with the session and requests fresh data for the current mode. Nothing is
     * requested while listView is null, which is the case before onActivityCreated has run.
     */
    @Override
    public final void refreshData() {
        AppSession session = AppSession.instance;
        session.setSecondCallback(this);
        session.setUIContext((ExtendedActivity)this.getActivity());
        ListView listView = this.listView;
        if (listView != null) {
            OrderHistoryAdapter adapter = this.adapter;
            if (adapter != null) {
                // Reattaching and notifying the adapter redraws the last filtered list while the
                // new request is pending.
                listView.setAdapter(adapter);
                this.adapter.notifyDataSetChanged();
            }
            int currentMode = this.mode;
            // When the os_order request is not ready to send, an authenticated user instead sends
            // register_order_trade with the account and user codes. Any exception thrown while
            // building that request is swallowed.
            if (currentMode == MODE_OS_ORDERS) {
                ApiCallHandle apiHandle = new ApiCallHandle();
                XMLRequestMessage requestMessage = apiHandle.getRequestMessage();
                requestMessage.a_type = "os_order";
                requestMessage.client_acc_code = session.getClientAccCode();
                if (apiHandle.isReady()) {
                    session.send(apiHandle);
                } else {
                    String clientAccCode = session.getClientAccCode();
                    if (session.getClientAuthResponse() != null && session.getClientAuthResponse().isUserAuth()) {
                        try {
                            ApiCallHandle registerHandle = new ApiCallHandle();
                            XMLRequestMessage registerMessage = registerHandle.getRequestMessage();
                            registerMessage.a_type = "register_order_trade";
                            registerMessage.client_acc_code = clientAccCode;
                            registerMessage.user_code = session.getUserCode();
                            if (registerHandle.isReady()) {
                                session.send(registerHandle);
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
            } else if (currentMode == MODE_CLIENT_ORDERS) {
                // Both client modes send the same request; onResponse later keeps only the
                // response type that matches the mode.
                QuoteSubscriptionManager.requestClientOrders();
            } else if (currentMode == MODE_CLIENT_OTHER_ORDERS) {
                QuoteSubscriptionManager.requestClientOrders();
            }
        }
    }

    /**
     * Sets the mode. It changes the buttons only if it is called before onActivityCreated, and it
     * changes the request from the next refreshData on.
     */
    public void setFilter(int filterType) {
        this.mode = filterType;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Changing the status filter clears all three sort orders. Nothing is refiltered here, so the
     * caller must follow with applyFiltersAndSort or updateOrderStatusFilterButton.
     */
    public void setOrderStatusFilter(String orderStatusFilter) {
        this.timeSorting = order_history.OrderTimeSorting.None;
        this.statusSorting = order_history.OrderStatusSorting.None;
        this.buySellSorting = order_history.OrderBuySellSorting.None;
        this.orderStatusFilter = orderStatusFilter;
    }

    /**
     * Factory for the list adapter, called once in onActivityCreated; a subclass can override it
     * to supply a different adapter.
     */
    public OrderHistoryAdapter createAdapter() {
        return new OrderHistoryAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = this.getActivity();
        if (((ExtendedActivity)this.getActivity()).getMenuBarFragment() != null) {
            ((ExtendedActivity)this.getActivity()).getMenuBarFragment().setVisible(false);
        }
        // Defaults to true when the starting intent lacks the extra.
        boolean headerVisible = activity.getIntent().getBooleanExtra(FLAG_HEADER_VISIBLE, FLAG_HEADER_VISIBLE_DEFAULT);
        View itemView = (TextView)this.getView().findViewById(R.id.orderHistoryHeaderTextView);
        if (this.headerHidden) {
            try {
                this.headerHidden = true;
                this.getView().findViewById(R.id.headerLayout).setVisibility(View.GONE);
            }
            catch (Throwable e) {
            }
        } else if (itemView != null && !headerVisible) {
            itemView.setVisibility(View.GONE);
        }
        itemView = (ImageButton)this.getView().findViewById(R.id.cancelAllOrderImageButton);
        View button = (Button)this.getView().findViewById(R.id.cancelAllOrderButton);
        // For one specific application package, a text cancel-all button replaces the image
        // button. In outstanding-orders mode it gets listener 0, in client-orders mode both
        // buttons are hidden, and in client-other mode the text button stays visible without a
        // listener.
        if (this.getActivity().getPackageName().equals("hk.com.lanberel.posang.trade")) {
            itemView.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            if (this.mode == MODE_OS_ORDERS) {
                button.setOnClickListener(new OrderHistoryClickListener(this, 0));
            } else if (this.mode == MODE_CLIENT_ORDERS) {
                itemView.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
            }
        } else if (itemView != null) {
            if (this.mode == MODE_OS_ORDERS) {
                itemView.setOnClickListener(new OrderHistoryClickListener(this, 1));
            } else if (this.mode == MODE_CLIENT_ORDERS) {
                itemView.setVisibility(View.GONE);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            } else if (this.mode == MODE_CLIENT_OTHER_ORDERS) {
                itemView.setVisibility(View.GONE);
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
            }
        }
        // Each sort button that exists in the layout gets a listener with its own index; buttons
        // missing from the layout are skipped.
        this.sortByTimeButton = (Button)this.getView().findViewById(R.id.sortByTimeButton);
        if (this.sortByTimeButton != null) {
            this.sortByTimeButton.setOnClickListener(new OrderHistoryClickListener(this, 2));
        }
        this.sortByOrderStatusButton = (Button)this.getView().findViewById(R.id.sortByOrderStatusButton);
        if (this.sortByOrderStatusButton != null) {
            this.sortByOrderStatusButton.setOnClickListener(new OrderHistoryClickListener(this, 3));
        }
        this.sortByBSButton = (Button)this.getView().findViewById(R.id.sortByBSButton);
        if (this.sortByBSButton != null) {
            this.sortByBSButton.setOnClickListener(new OrderHistoryClickListener(this, 4));
        }
        this.orderStatusFilterButton = (Button)this.getView().findViewById(R.id.orderStatusFilterButton);
        // The status filter button is shown and wired only in the two client modes, with its label
        // set right away; in outstanding-orders mode it is hidden.
        if (this.orderStatusFilterButton != null) {
            int n = this.mode;
            if (n != MODE_CLIENT_ORDERS && n != MODE_CLIENT_OTHER_ORDERS) {
                if (n == MODE_OS_ORDERS) {
                    this.orderStatusFilterButton.setVisibility(View.GONE);
                }
            } else {
                this.orderStatusFilterButton.setVisibility(View.VISIBLE);
                this.orderStatusFilterButton.setOnClickListener(new OrderHistoryClickListener(this, 5));
                this.updateOrderStatusFilterButton();
            }
        }
        ExtendedActivity context = (ExtendedActivity)this.getActivity();
        TextView textView = (TextView)this.getView().findViewById(R.id.orderHistoryHeaderTextView);
        // Without header text, both the header text view and the footer bar are hidden.
        if (textView != null && !this.headerText.equals("")) {
            textView.setText(this.headerText);
        } else {
            if (textView != null) textView.setVisibility(View.GONE);
            if (context.getFooterBarFragment() != null) {
                context.getFooterBarFragment().setVisible(false);
            }
        }
        // The adapter is created even when the layout has no list, so applyFiltersAndSort still
        // has an adapter to fill.
        this.adapter = this.createAdapter();
        ListView orderListView = (ListView)this.getView().findViewById(R.id.orderHistoryListView);
        this.listView = orderListView;
        if (orderListView != null) {
            orderListView.setAdapter(this.adapter);
            this.listView.setOnItemClickListener(new OrderHistoryItemClickListener(0));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_order_history, container, false);
        return view;
    }

    @Override
    public void onQuoteUpdate(HashMap data) {
    }

    /**
     * Drops the session registration made in refreshData.
     */
    @Override
    public void pauseRefresh() {
        AppSession session = AppSession.instance;
        session.setSecondCallback(null);
        session.setUIContext(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Pushes the current filter and sort settings into orderHistory and gives the result to the
     * adapter. Every exception is swallowed, so while orderHistory is still null, before the first
     * response, the call returns and the list stays as it was.
     */
    public final void applyFiltersAndSort() {
        try {
            this.orderHistory.setOrderStatusFilter(this.orderStatusFilter);
            this.orderHistory.setOrderTimeSorting(this.timeSorting);
            this.orderHistory.setOrderStatusSorting(this.statusSorting);
            this.orderHistory.setOrderBuySellSorting(this.buySellSorting);
            // With the product filter on, productFilterCode, which is fixed to ALL, goes to the
            // product-aware variant.
            if (this.productFilterEnabled) {
                this.orderHistory.setProductFilterCode(this.productFilterCode);
                this.filteredOrders = this.orderHistory.applySortingAndFilteringProduct();
            } else {
                this.filteredOrders = this.orderHistory.applySortingAndFiltering();
            }
            this.filteredOrders.size();
            this.adapter.setDataObject(this.filteredOrders);
            this.adapter.notifyDataSetChanged();
        }
        catch (Throwable e) {
        }
    }

    /**
     * Relabels the status filter button with the down-arrow string followed by the filter's label.
     * With the product filter on, it forces the status filter to ALL and does not re-sort;
     * otherwise it reruns applyFiltersAndSort. When the button is absent nothing happens, so a new
     * sort shows only after the next response.
     */
    public final void updateOrderStatusFilterButton() {
        if (this.productFilterEnabled) {
            if (this.orderStatusFilterButton != null) {
                this.orderStatusFilter = order_history.OrderFilterType.ALL;
                String filterLabel = OptionList.labelFor(OptionList.getDefault(), this.orderStatusFilter);
                this.orderStatusFilterButton.setText(this.getResources().getString(R.string.orderhistory_arrow_down) + filterLabel);
            }
        } else {
            if (this.orderStatusFilterButton != null) {
                String filterLabel = OptionList.labelFor(OptionList.getDefault(), this.orderStatusFilter);
                this.orderStatusFilterButton.setText(this.getResources().getString(R.string.orderhistory_arrow_down) + filterLabel);
                this.applyFiltersAndSort();
            }
        }
    }

    static {
        // Built at class load from the application context, so that context must exist before this
        // class is first used.
        FLAG_HEADER_VISIBLE = ExtendedApplication.appContext.getPackageName() + ".HEADER_VISIBLE";
        FLAG_HEADER_VISIBLE_DEFAULT = true;
        MODE_OS_ORDERS = 10000;
        MODE_CLIENT_ORDERS = 10001;
        MODE_CLIENT_OTHER_ORDERS = 10002;
        MODE_DEFAULT = MODE_OS_ORDERS;
    }
}
