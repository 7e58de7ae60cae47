/*
 * Shows the user's orders fetched with status filter "2" in a pull-to-refresh list, ten per page,
 * and lets the user open an order's detail or cancel it. Every request is a form POST keyed by the
 * stored push alias, and each reply comes back through onSuccess or onFail tagged with its
 * NetWorkAction. The list field is the one store shared by the adapter, the item-click handler and
 * the reply handlers. Resume, pull-down and a successful cancel all clear it and request page 1,
 * while pull-up appends the next page. page holds the number to ask for next.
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
import com.calriro.adapters.AdapterWaitGetOrders;
import com.calriro.beans.OrdersBean;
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
 * 等待收货订单
 */
public class FragmentWaitGetOrders extends FragmentBase implements View.OnClickListener {

    private View view;
    private AdapterWaitGetOrders adapterWaitGetOrders;
    private PullToRefreshListView listView;
    /**
     * Backing data for the adapter and for the item-click lookup. Replies append to it and
     * refreshes clear it, so it grows across pages until the next reset.
     */
    private List<OrdersBean> list = new ArrayList<>();
    /**
     * Next page to request, kept as a string because it goes straight into the form body. Starts
     * at "1" and is advanced by addPage after each list reply.
     */
    private String page = "1";
    private CustomDialog customDialog = null;
    /**
     * Set to the status of the order last shown in the cancel dialog.
     */
    private String sign = "";
    private OrdersBean ordersBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. initViews must run before initDatas, because initDatas attaches
        // the adapter and listeners to the listView that initViews looks up.
        view = inflater.inflate(R.layout.fragment_allorders, null);
        initViews();
        initDatas();
        return view;
    }

    private void initViews() {
        listView = (PullToRefreshListView) view.findViewById(R.id.allorders_listview);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page. Both are handled in initDatas.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initDatas() {
        // The adapter is handed the same list instance and this fragment, so later changes to list
        // reach it through setUpdata.
        adapterWaitGetOrders = new AdapterWaitGetOrders(getActivity(), list, FragmentWaitGetOrders.this);
        listView.setAdapter(adapterWaitGetOrders);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                list.clear();
                // Clearing before the request makes the list restart empty, so the page 1 reply is
                // not appended after the old rows.
                adapterWaitGetOrders.setUpdata(list);
                page = "1";
                getList();
            }

            // Requests the stored page without clearing, so the reply is appended. For example,
            // after a reply that reported page 1, this asks for page 2.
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
                // position also counts the header row that PullToRefreshListView places above the
                // items. Tapping the first order gives 1, which maps to list index 0.
                intent.putExtra("orderid", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 根据条件获取订单列表
     */
    private void getList() {
        // The form sends the key from the stored push alias, the next page, a fixed page size of
        // 10 and the status filter "2" that selects this tab's orders. The reply arrives in
        // onSuccess as ORDER_GETLSIT.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("page", page)
                .add("pagesize", "10")
                .add("status", "2")
                .build();
        new OkHttpUtils(FragmentWaitGetOrders.this, NetWorkAction.ORDER_GETLSIT, body).post();
    }

    /**
     * 取消订单
     */
    public void changeOrder(String orderid, String status) {
        // Sends a new status for one order, and showCancelDialog passes "-1". A successful reply
        // reloads the list from page 1 in onSuccess.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderid)
                .add("status", status)
                .build();
        new OkHttpUtils(FragmentWaitGetOrders.this, NetWorkAction.ORDER_MODIFY, body).post();
    }

    /**
     * 删除订单
     */
    public void deleteOrder(String orderid) {
        // Posts an ORDER_DELETE request. onSuccess has no branch for that action, so a successful
        // reply leaves the screen as it is, and a failure only shows its message.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderid)
                .build();
        new OkHttpUtils(FragmentWaitGetOrders.this, NetWorkAction.ORDER_DELETE, body).post();
    }

    /**
     * 取消订单
     */
    public void showCancelDialog(final OrdersBean ordersBean) {
        // Stores the order and its status in fields before the dialog opens. The confirm handler
        // reads the final parameter, not these fields.
        this.sign = ordersBean.getStatus();
        this.ordersBean = ordersBean;
        // Reuses the update-check dialog layout: view2 and the title are hidden, and the message
        // is replaced with the cancel question.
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
                // An order whose status is "1" is cancelled through the payment-cancel request,
                // using its total price and order number. Any other status goes straight to
                // changeOrder with "-1". Both replies reload the list and show the same toast.
                if (ordersBean.getStatus().equals("1")) {

                    cancelPayAccount(ordersBean.getTotalprice(), ordersBean.getOrderno(), "1");
                } else {
                    changeOrder(ordersBean.getId(), "-1");
                }
                // Dismissed as soon as the request is posted, without waiting for the reply.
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
        // Not cancelable, so the back key and outside touches leave the dialog open and only its
        // two buttons close it.
        customDialog.setCancelable(false);
    }

    /**
     * 取消支付
     */
    public void cancelPayAccount(String account, String orderNo, String orderType) {
        // Sends the amount, order number and order type. The reply arrives in onSuccess as
        // PAY_CANCELPAYACCOUNT.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("account", account)
                .add("orderNo", orderNo)
                .add("ordertype", orderType)
                .build();
        new OkHttpUtils(FragmentWaitGetOrders.this, NetWorkAction.PAY_CANCELPAYACCOUNT, body).post();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has built the adapter, and again on every return to the
        // fragment, so the list is reloaded from page 1 each time it resumes.
        list.clear();
        adapterWaitGetOrders.setUpdata(list);
        page = "1";
        getList();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case ORDER_GETLSIT:
                // The TypeToken keeps the ArrayList<OrdersBean> element type available at runtime
                // for the JSON parse.
                Type typeOfT = new TypeToken<ArrayList<OrdersBean>>() {
                }.getType();
                // The reply holds the orders under "list" and the server's page number under
                // "page".
                List<OrdersBean> list1 = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "list"), typeOfT);
                page = JsonHelper.getJSONValueByKey(json, "page");
                list.addAll(list1);
                adapterWaitGetOrders.setUpdata(list);
                // Turns the reported page into the next one to ask for, so "3" becomes "4".
                addPage(page);
                // Ends the pull animation whichever direction started the load.
                listView.onRefreshComplete();
                break;
            case ORDER_MODIFY:
                // 重新刷新页面数据
                list.clear();
                // A successful cancel reloads from page 1 instead of editing the list in place.
                adapterWaitGetOrders.setUpdata(list);
                page = "1";
                getList();
                MyToast.showText("取消成功");
                break;
            case PAY_CANCELPAYACCOUNT:
                // 重新刷新页面数据
                list.clear();
                // Same reload and toast as ORDER_MODIFY, here after a payment cancel.
                adapterWaitGetOrders.setUpdata(list);
                page = "1";
                getList();
                MyToast.showText("取消成功");
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // The failure text is shown unchanged for every action.
        MyToast.showText(json);
        switch (action) {
            case ORDER_GETLSIT:
                // Only a failed list load stops the pull animation.
                listView.onRefreshComplete();
                break;
        }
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
