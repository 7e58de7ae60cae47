/*
 * Shows the current user's orders in a pull-to-refresh list that loads ten per page, and lets the
 * list's adapter delete or cancel orders through public methods. Every request carries the user's
 * key, and each reply comes back to onSuccess or onFail, which switch on the request's action. A
 * successful delete or status change clears the list and reloads from page 1, as do pull-down and
 * onResume. Cancelling an order with status "1" takes two requests in order: first the payment
 * cancel, then, on its success, the "-1" status change for the order held in ordersBean.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.calriro.adapters.AdapterAllOrders;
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

public class FragmentAllOrders extends FragmentBase {

    private AdapterAllOrders adapterAllOrders = null;
    private PullToRefreshListView listView;
    /**
     * Backing data shared with the adapter; it is cleared and refilled rather than replaced, so
     * the adapter and the item click handler always index the same object.
     */
    private List<OrdersBean> list = new ArrayList<>();
    private CustomDialog customDialog = null;
    /**
     * Next page to request, kept as a string for the form body; reset to "1" before full reloads
     * and set from each list reply.
     */
    private String page = "1";
    /**
     * Status of the order whose cancel dialog was opened last; set in showCancelDialog.
     */
    private String sign = "";
    private View view;
    /**
     * Order whose payment cancel is in flight; read when the PAY_CANCELPAYACCOUNT reply succeeds.
     */
    private OrdersBean ordersBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_allorders, null);
        // The views must be found before initDatas attaches the adapter and listeners to them.
        initViews();
        initDatas();
        return view;

    }

    /**
     * Requests the page held in page, with ten rows; the reply is appended to list rather than
     * replacing it, so callers reset list and page first for a fresh load.
     */
    private void getList() {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("page", page)
                .add("pagesize", "10")
                .build();
        new OkHttpUtils(this, NetWorkAction.ORDER_GETLSIT, requestBody).post();
    }

    /**
     * Called from the adapter with this fragment as callback; on success the whole list is
     * reloaded from page 1.
     */
    public void deleteOrder(String orderid) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderid)
                .build();
        new OkHttpUtils(this, NetWorkAction.ORDER_DELETE, requestBody).post();
    }

    /**
     * Posts a new status for one order; this fragment only sends "-1", and a success reloads the
     * list from page 1.
     */
    public void changeOrder(String orderid, String status) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderid)
                .add("status", status)
                .build();
        new OkHttpUtils(this, NetWorkAction.ORDER_MODIFY, requestBody).post();
    }

    /**
     * First step of cancelling an order with status "1", the ordersBean field. Only when this
     * succeeds does onSuccess send the "-1" status change for that order.
     */
    public void cancelPayAccount(String account,String orderNo,String orderType){
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("account",account)
                .add("orderNo",orderNo)
                .add("ordertype",orderType)
                .build();
        // The reply is handled for the order this request was sent for, even if another order
        // has been confirmed or its dialog opened since.
        final OrdersBean cancelling = ordersBean;
        new OkHttpUtils(new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction action, String json) {
                // Restoring the field makes the PAY_CANCELPAYACCOUNT branch of onSuccess use the
                // order captured above.
                ordersBean = cancelling;
                FragmentAllOrders.this.onSuccess(action, json);
            }

            @Override
            public void onFail(NetWorkAction action, String json) {
                FragmentAllOrders.this.onFail(action, json);
            }
        }, NetWorkAction.PAY_CANCELPAYACCOUNT, requestBody).post();
    }

    private void initViews() {
        listView = (PullToRefreshListView) view.findViewById(R.id.allorders_listview);
        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initDatas() {
        adapterAllOrders = new AdapterAllOrders(getActivity(), list, this);
        listView.setAdapter(adapterAllOrders);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before setUpdata empties the visible rows at once, before the reply
                // arrives.
                list.clear();
                adapterAllOrders.setUpdata(list);
                page = "1";
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses page as advanced by the last reply, so no reset is needed here.
                getList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActivityMyOrderDetail.class);
                // The position count includes the refresh header row, so position 1 maps to list
                // index 0.
                intent.putExtra("orderid", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Reuses the update-check dialog layout as a yes/no prompt by hiding its title and divider and
     * relabelling both buttons. Confirm picks the cancel path by status: "1" goes through the
     * payment cancel first, and any other status gets "-1" directly. Because setCancelable(false)
     * is applied, only the two buttons close the dialog.
     */
    public void showCancelDialog(final OrdersBean ordersBean) {
        sign = ordersBean.getStatus();
        customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_app_checkupdate, null);
        customDialog.setContentView(view);
        View view2 = view.findViewById(R.id.view2);
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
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
                if(ordersBean.getStatus().equals("1")){
                    // Stored because the PAY_CANCELPAYACCOUNT response reads this field.
                    FragmentAllOrders.this.ordersBean = ordersBean;
                    cancelPayAccount(ordersBean.getTotalprice(),ordersBean.getOrderno(),"1");
                }else{
                    changeOrder(ordersBean.getId(), "-1");
                }
                // The dialog closes as soon as the request is posted, without waiting for its
                // reply.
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
        customDialog.setCancelable(false);
    }

    @Override
    public void onSuccess(NetWorkAction action, String httpResult) {
        switch (action) {
            case ORDER_GETLSIT:
                // Parses the reply's "list" field and appends it, so pages build up; the server's
                // "page" value is then advanced by addPage. Example: a reply with page "2" leaves
                // page at "3" for the next pull-up.
                Type type = new TypeToken<ArrayList<OrdersBean>>() {
                }.getType();
                List<OrdersBean> list1 = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(httpResult, "list"), type);
                page = JsonHelper.getJSONValueByKey(httpResult, "page");
                list.addAll(list1);
                // The adapter refresh goes through handler as message 1 instead of being called
                // directly here.
                handler.sendEmptyMessage(1);
                addPage(page);
                listView.onRefreshComplete();
                break;
            case ORDER_DELETE:
                list.clear();
                adapterAllOrders.setUpdata(list);
                page = "1";
                getList();
                MyToast.showText("删除成功");
                break;
            case ORDER_MODIFY:
                list.clear();
                adapterAllOrders.setUpdata(list);
                page = "1";
                getList();
                MyToast.showText("取消成功");
                break;
            case PAY_CANCELPAYACCOUNT:
                // Second step of the paid-order cancel; ordersBean was set by the callback in
                // cancelPayAccount.
                changeOrder(ordersBean.getId(), "-1");
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String httpResult) {
        // List loads stop the refresh spinner. Failures of delete, modify and payment cancel show
        // the server's message.
        switch (action) {
            case ORDER_GETLSIT:
                listView.onRefreshComplete();
                break;
            default:
                MyToast.showText(httpResult);
                break;
        }
    }

    /**
     * Acts only on message 1, which pushes list to the adapter; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapterAllOrders.setUpdata(list);
                    break;
            }
        }
    };

    /**
     * Parses strPage as an integer and stores the next page number; a non-numeric string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void addPage(String strPage) {
        int intPage = Integer.valueOf(strPage);
        page = String.valueOf(intPage + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        list.clear();
        adapterAllOrders.setUpdata(list);
        page = "1";
        getList();
    }
}
