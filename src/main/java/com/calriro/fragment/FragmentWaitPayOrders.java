/*
 * Lists the user's orders fetched with status filter "0", ten per page, in a pull-to-refresh list.
 * Tapping an order opens its detail, and an order can be cancelled after a confirmation dialog.
 * Resume, pull-down and a successful cancel clear the shared list and request page 1, while
 * pull-up appends the next page. Replies come back through onSuccess and onFail, keyed by
 * NetWorkAction. The view, adapter and listeners are all built in onCreateView, which must finish
 * before onResume sends its first request.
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
import com.calriro.adapters.AdapterWaitPayOrders;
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
 * 等待付款订单
 */
public class FragmentWaitPayOrders extends FragmentBase implements View.OnClickListener {

    private View view;
    private AdapterWaitPayOrders adapterWaitPayOrders;
    private PullToRefreshListView listView;
    /**
     * Shared by the adapter, the item-click lookup and the reply handlers. It grows across pull-up
     * loads and is cleared on every reset.
     */
    private List<OrdersBean> list = new ArrayList<>();
    private CustomDialog customDialog = null;
    /**
     * Next page to request. It is reset to "1" on reloads and advanced by addPage after each list
     * reply.
     */
    private String page="1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. listView must be set before the adapter and listeners below are
        // attached to it.
        view = inflater.inflate(R.layout.fragment_allorders, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.allorders_listview);
        // BOTH enables pull-down, which clears and reloads page 1, and pull-up, which appends the
        // stored page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter gets the same list instance and this fragment, so later changes reach it
        // through setUpdata.
        adapterWaitPayOrders = new AdapterWaitPayOrders(getActivity(), list, FragmentWaitPayOrders.this);
        listView.setAdapter(adapterWaitPayOrders);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                list.clear();
                // Clearing before the request keeps the page 1 reply from being appended after the
                // old rows.
                adapterWaitPayOrders.setUpdata(list);
                page = "1";
                getList();
            }

            // No reset here, so the reply for the stored page is added after the rows already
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
                // position includes the header row that PullToRefreshListView adds above the
                // items, so subtracting one gives the index in list.
                intent.putExtra("orderid", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
        return view;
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
        View id_view_rl = view.findViewById(R.id.view2);
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        final Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
        id_view_rl.setVisibility(View.GONE);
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
                // In this tab, confirming always sends the status change to "-1" directly,
                // whatever the order's status. The dialog closes without waiting for the reply.
                changeOrder(ordersBean.getId(), "-1");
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

    /**
     * 根据条件获取订单列表
     */
    private void getList() {
        // The status filter "0" selects this tab's orders, with a fixed page size of 10. The reply
        // arrives in onSuccess as ORDER_GETLSIT.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("page", page)
                .add("pagesize", "10")
                .add("status", "0")
                .build();
        new OkHttpUtils(FragmentWaitPayOrders.this, NetWorkAction.ORDER_GETLSIT, body).post();
    }

    /**
     * 取消订单
     */
    public void changeOrder(String orderid, String status) {
        // On success, onSuccess reloads the list from page 1 and shows the cancel toast.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderid)
                .add("status", status)
                .build();
        new OkHttpUtils(FragmentWaitPayOrders.this, NetWorkAction.ORDER_MODIFY, body).post();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on every resume, so the list is rebuilt from page 1 each time
        // the fragment returns to view.
        list.clear();
        adapterWaitPayOrders.setUpdata(list);
        page = "1";
        getList();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case ORDER_GETLSIT:
                // The TypeToken keeps the ArrayList<OrdersBean> element type for the JSON parse.
                Type typeOfT = new TypeToken<ArrayList<OrdersBean>>() {
                }.getType();
                // The orders are read from the reply's "list" field and appended to what is
                // already shown.
                List<OrdersBean> list1 = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "list"), typeOfT);
                page = JsonHelper.getJSONValueByKey(json, "page");
                list.addAll(list1);
                adapterWaitPayOrders.setUpdata(list);
                // Advances the server's page by one: a reply with page "2" leaves page at "3".
                addPage(page);
                // Ends the pull animation for either direction.
                listView.onRefreshComplete();
                break;
            case ORDER_MODIFY:
                // 重新刷新页面数据
                list.clear();
                // A successful cancel reloads from page 1 instead of removing the row locally.
                adapterWaitPayOrders.setUpdata(list);
                page = "1";
                getList();
                MyToast.showText("取消成功");
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Shows the failure text for every action.
        MyToast.showText(json);
        // Called after any failed request, not only list loads, so a pending pull animation always
        // ends here.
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
