/*
 * Lists orders fetched with status filter "1", ten per page, in a pull-to-refresh list. Tapping an
 * order opens its detail, and an order is cancelled through two chained requests. Confirming the
 * dialog posts a payment cancel. Only when that succeeds does onSuccess post the status change to
 * "-1", and only that second reply reloads the list from page 1 and shows the success toast. The
 * ordersBean field carries the chosen order from the dialog to the second request. Listing and
 * paging follow the same clear-and-reload and append cycle as the other order tabs.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityMyOrderDetail;
import com.calriro.adapters.AdapterWaitSendOrders;
import com.calriro.beans.OrdersBean;
import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.views.CustomDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 等待发货订单
 */
public class FragmentWaitSendOrders extends FragmentBase implements View.OnClickListener {

    private View view;
    private AdapterWaitSendOrders adapterWaitSendOrders;
    private PullToRefreshListView listView;
    /**
     * Shared by the adapter, the item-click lookup and the reply handlers. Pull-up appends to it,
     * and every reset clears it.
     */
    private List<OrdersBean> list = new ArrayList<>();
    /**
     * Next page to request. It is reset to "1" on reloads and advanced by addPage after each list
     * reply.
     */
    private String page = "1";
    private CustomDialog customDialog = null;
    /**
     * The order being cancelled. It is written by the confirm handler and by the payment-cancel
     * callback, and read by the PAY_CANCELPAYACCOUNT branch of onSuccess.
     */
    private OrdersBean ordersBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initDatas, because initDatas attaches the adapter and
        // listeners to the listView that initViews looks up.
        view = inflater.inflate(R.layout.fragment_allorders, null);
        initViews();
        initDatas();
        return view;
    }

    private void initViews() {
        listView = (PullToRefreshListView) view.findViewById(R.id.allorders_listview);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which appends the stored
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initDatas() {
        // The adapter is handed the same list instance and this fragment, so later changes reach
        // it through setUpdata.
        adapterWaitSendOrders = new AdapterWaitSendOrders(getActivity(), list, FragmentWaitSendOrders.this);
        listView.setAdapter(adapterWaitSendOrders);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                list.clear();
                // Clearing first keeps the page 1 reply from being appended after the old rows.
                adapterWaitSendOrders.setUpdata(list);
                page = "1";
                getList();
            }

            // No reset here, so the reply for the stored page is added below the rows already
            // shown.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                getList();
            }
        });

        // 给条目设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActivityMyOrderDetail.class);
                // position counts the header row that PullToRefreshListView adds above the items,
                // hence the minus one.
                intent.putExtra("orderid", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 根据条件获取订单列表
     */
    private void getList() {
        // The status filter "1" selects this tab's orders, with a fixed page size of 10. The reply
        // arrives in onSuccess as ORDER_GETLSIT.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("page", page)
                .add("pagesize", "10")
                .add("status", "1")
                .build();
        new OkHttpUtils(FragmentWaitSendOrders.this, NetWorkAction.ORDER_GETLSIT, body).post();
    }

    /**
     * 取消订单
     */
    public void changeOrder(String orderid, String status) {
        // Second step of a cancel. Its ORDER_MODIFY reply reloads the list and shows the success
        // toast.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderid)
                .add("status", status)
                .build();
        new OkHttpUtils(FragmentWaitSendOrders.this, NetWorkAction.ORDER_MODIFY, body).post();
    }

    /**
     * 取消支付
     */
    public void cancelPayAccount(String account, String orderNo, String orderType) {
        // First step of a cancel. It sends the order's total price as account, its order number
        // and the order type.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("account", account)
                .add("orderNo", orderNo)
                .add("ordertype", orderType)
                .build();
        // The reply is handled for the order this request was sent for, even if another order
        // has been confirmed or its dialog opened since.
        final OrdersBean cancelling = ordersBean;
        // The anonymous callback stands in for the fragment as the receiver so it can put
        // cancelling back into ordersBean first. Both outcomes are then handled by the fragment's
        // own methods.
        new OkHttpUtils(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction action, String json) {
                ordersBean = cancelling;
                FragmentWaitSendOrders.this.onSuccess(action, json);
            }

            @Override
            public void onFail(NetWorkAction action, String json) {
                // A failed payment cancel only shows the message. No status change is sent, and
                // the list is left as it was.
                FragmentWaitSendOrders.this.onFail(action, json);
            }
        }, NetWorkAction.PAY_CANCELPAYACCOUNT, body).post();
    }

    /**
     * 取消订单
     */
    public void showCancelDialog(final OrdersBean ordersBean) {
        // Reuses the update-check dialog layout: view2 and the title are hidden, and the message
        // becomes the cancel question.
        customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_checkupdate, null);
        customDialog.setContentView(view);
        View view2 = view.findViewById(R.id.view2);
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        final Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
        view2.setVisibility(View.GONE);
        id_title.setVisibility(View.GONE);
        tvContent.setText("是否取消订单");
        tvContent.setGravity(Gravity.CENTER);
        cancleBut.setVisibility(View.VISIBLE);
        cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setText("确认");
        okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In this tab every cancel starts with the payment cancel, order type "1",
                // whatever the order's status. The PAY_CANCELPAYACCOUNT response reads this field.
                FragmentWaitSendOrders.this.ordersBean = ordersBean;
                cancelPayAccount(ordersBean.getTotalprice(), ordersBean.getOrderno(), "1");

                // The dialog closes right after the first request is posted, so the two-step chain
                // runs after it is gone.
                customDialog.dismiss();
            }
        });
        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        cancleBut.setText("取消");
        customDialog.show();
        // Not cancelable, so only the two buttons can close the dialog.
        customDialog.setCancelable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every resume, so the list is rebuilt from page 1 each time
        // the fragment returns to view.
        list.clear();
        adapterWaitSendOrders.setUpdata(list);
        page = "1";
        getList();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case ORDER_GETLSIT:
                Type typeOfT = new TypeToken<ArrayList<OrdersBean>>() {
                }.getType();
                // The orders are read from the reply's "list" field, using the TypeToken above for
                // the element type.
                List<OrdersBean> list1 = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "list"), typeOfT);
                page = JsonHelper.getJSONValueByKey(json, "page");
                list.addAll(list1);
                adapterWaitSendOrders.setUpdata(list);
                // Moves one past the server's page, so a reply with page "1" makes the next
                // pull-up ask for "2".
                addPage(page);
                // Ends the pull animation for either direction.
                listView.onRefreshComplete();
                break;
            case ORDER_MODIFY:
                // 重新刷新页面数据
                list.clear();
                // Reloads from page 1 instead of removing the cancelled row locally.
                adapterWaitSendOrders.setUpdata(list);
                page = "1";
                getList();
                MyToast.showText("取消成功");
                break;
            case PAY_CANCELPAYACCOUNT:
                // Uses the order that the wrapping callback just restored, so the status change
                // goes to the same order whose payment was cancelled.
                changeOrder(ordersBean.getId(), "-1");
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Shows the failure text for every action. Ending the refresh here also covers failed
        // cancel requests, when no pull is running.
        MyToast.showText(json);
        listView.onRefreshComplete();
    }

    /**
     * Required by View.OnClickListener and does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    private void addPage(String strPage) {
        // Integer.valueOf throws NumberFormatException when the reply's page is null or not a
        // decimal integer.
        int intPage = Integer.valueOf(strPage);
        page = String.valueOf(intPage + 1);
    }
}
