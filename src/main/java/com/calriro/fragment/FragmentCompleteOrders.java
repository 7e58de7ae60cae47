/*
 * Lists the user's orders with status "3" in a pull-to-refresh list of ten per page, and opens an
 * order's detail on tap. Page loading works as on the all-orders screen, except that the next page
 * number is counted locally from 1 rather than read from the reply. onResume and pull-down clear
 * the list and start again at page 1, while pull-up appends the next page.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calriro.activity.entry.ActivityMyOrderDetail;
import com.calriro.adapters.AdapterCompleteOrders;
import com.calriro.beans.OrdersBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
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

public class FragmentCompleteOrders extends FragmentBase implements View.OnClickListener{

    private AdapterCompleteOrders adapterCompleteOrders;
    private PullToRefreshListView listView;
    private List<OrdersBean> list = new ArrayList<>();
    private View view;
    /**
     * Next page to request; starts at "1" and goes up by one after each successful load.
     */
    private String page = "1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the all-orders layout, including the list id looked up in initViews.
        view = inflater.inflate(R.layout.fragment_allorders, null);
        initViews();
        initDatas();
        return view;
    }

    private void getList() {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("page", page)
                .add("pagesize", "10")
                .add("status", "3")
                .build();
        new OkHttpUtils(this, NetWorkAction.ORDER_GETLSIT, requestBody).post();
    }

    private void initViews() {
        listView = (PullToRefreshListView) view.findViewById(R.id.allorders_listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initDatas() {
        adapterCompleteOrders = new AdapterCompleteOrders(getActivity(), list, this);
        listView.setAdapter(adapterCompleteOrders);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and resetting page makes the reply replace the rows instead of
                // appending to them.
                list.clear();
                adapterCompleteOrders.setUpdata(list);
                page = "1";
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ActivityMyOrderDetail.class);
                // Row 0 is the pull-to-refresh header, hence position - 1.
                intent.putExtra("orderid", list.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onSuccess(NetWorkAction action, String httpResult) {
        switch (action) {
            case ORDER_GETLSIT:
                Type type = new TypeToken<ArrayList<OrdersBean>>() {
                }.getType();
                // Appends the parsed "list" field, then increments page locally: after page 1
                // loads, page becomes "2" for the next pull-up.
                list.addAll(JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(httpResult, "list"), type));
                adapterCompleteOrders.setUpdata(list);
                addPage(page);
                listView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String httpResult) {
        // Shows the message and stops the refresh spinner on any failure; page is not advanced, so
        // a retry requests the same page.
        MyToast.showText(httpResult);
        listView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    private void addPage(String strPage) {
        int intPage = Integer.valueOf(strPage);
        page = String.valueOf(intPage + 1);
    }

    @Override
    public void onResume() {
        // Reloads from page 1 on each resume, including the first one after onCreateView has built
        // the adapter.
        super.onResume();
        list.clear();
        adapterCompleteOrders.setUpdata(list);
        page = "1";
        getList();
    }
}
