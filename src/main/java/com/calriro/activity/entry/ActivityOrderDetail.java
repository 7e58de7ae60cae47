/*
 * Shows one order, fetched from the server by the id in the launching intent, and lets the user
 * change its delivery address or go on to payment. onCreate binds the views, attaches the product
 * adapter to the shared data list, then posts GET_ORDER_BY_ID. onSuccess fills the order number,
 * total, products and address from the first order in the reply. An address picked in
 * ActivitySelectAddress is posted with ORDER_MODIFYADDRESS, and that call's success fetches the
 * order again, so the screen shows the server's copy rather than the picked values. Payment can
 * only be launched once a total has arrived.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterCreateOrder;
import com.calriro.beans.OrderAddressBean;
import com.calriro.beans.OrderDetailsBean;
import com.calriro.beans.OrdersBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.UserInfoTools;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Function 订单详情
 */
public class ActivityOrderDetail extends ActivityBase implements View.OnClickListener {

    private LinearLayout id_linear1;
    private TextView title;
    private RelativeLayout address;
    private NoScrollListView allProductListview;
    private Button commitOrder;
    private TextView addressAcceptPerson;
    private TextView phoneAccept;
    private TextView addressAccept;
    private TextView orderNumber;
    private TextView payMoney;
    private AdapterCreateOrder createOrder;
    private OrderAddressBean orderAddressBean;
    /**
     * Stays empty until the first GET_ORDER_BY_ID reply, and the pay button treats empty as not
     * loaded yet.
     */
    private String totalPriceMoney = "";
    private String orderNumberStr = "";
    /**
     * Sent in every request and forwarded to the pay center. It stays null if the launching intent
     * has no orderId extra.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_order_detail);
        Intent intent = getIntent();
        if (intent.hasExtra("orderId"))
            orderId = intent.getStringExtra("orderId");

        // findViews must run first because initData and the listeners use the view fields.
        // initData must come before getOrderById so the adapter exists when a reply calls
        // notifyDataSetChanged.
        findViews();
        setViewListener();
        initData();
        getOrderById();


    }

    /**
     * This is the same list instance handed to the adapter. It is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the current rows.
     */
    private List<OrderDetailsBean> data = new ArrayList<OrderDetailsBean>();

    private void initData() {
        title.setText("订单详情");
        createOrder = new AdapterCreateOrder(ActivityOrderDetail.this, data);
        allProductListview.setAdapter(createOrder);

    }

    private void setViewListener() {
        address.setOnClickListener(this);
        commitOrder.setOnClickListener(this);
    }

    private void findViews() {
        address = (RelativeLayout) findViewById(R.id.layout_address_content);
        commitOrder = (Button) findViewById(R.id.button_commit_order);
        title = (TextView) findViewById(R.id.id_title);
        addressAcceptPerson = (TextView) findViewById(R.id.textview_address_accept);
        phoneAccept = (TextView) findViewById(R.id.textview_accept_phone);
        addressAccept = (TextView) findViewById(R.id.textview_accept_address);
        orderNumber = (TextView) findViewById(R.id.textview_order_number);
        payMoney = (TextView) findViewById(R.id.textview_need_pay_money);
        allProductListview = (NoScrollListView) findViewById(R.id.listview_all_product_cart);
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        id_linear1.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address_content:
                // Request code 100 pairs with onActivityResult, which also requires result code
                // 100. The compage extra tells the picker which screen called it.
                Intent address = new Intent(ActivityOrderDetail.this, ActivitySelectAddress.class);
                address.putExtra("compage", "orderDetail");
                startActivityForResult(address, 100);
                break;
            case R.id.button_commit_order:
                // Until the order is in, there is nothing to pay.
                if (TextUtils.isEmpty(totalPriceMoney)) {
                    break;
                }
                Intent intents = new Intent(ActivityOrderDetail.this, ActivityPayCenter.class);
                // Sent as a double because ActivityPayCenter reads it with getDoubleExtra, so a
                // total of "58.00" arrives there as 58.0.
                intents.putExtra("totalPriceMoney", Double.parseDouble(totalPriceMoney));
                intents.putExtra("orderNumberStr", orderNumberStr);
                intents.putExtra("orderId", orderId);
                startActivity(intents);
                break;

            case R.id.id_linear1:
                finish();
                break;
            default:
                break;
        }
    }

    private void modifyAddress(String addressId) {
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderId)
                .add("addressid", addressId)
                .build();
        // The reply arrives in onSuccess or onFail under ORDER_MODIFYADDRESS.
        new OkHttpUtils(ActivityOrderDetail.this, NetWorkAction.ORDER_MODIFYADDRESS, body).post();
    }

    private void getOrderById() {
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("orderid", orderId)
                .build();
        new OkHttpUtils(ActivityOrderDetail.this, NetWorkAction.GET_ORDER_BY_ID, body).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        Log.e("ActivityOrderDetail", json);

        switch (action) {
            case GET_ORDER_BY_ID:
                Type type = new TypeToken<List<OrdersBean>>() {
                }.getType();
                List<OrdersBean> orderBeanList = JsonHelper.parserJson2List(json, type);
                // Only the first order in the list is used. An empty or unparsed reply leaves the
                // screen as it was.
                if (orderBeanList != null && !orderBeanList.isEmpty()) {
                    setDetailViews(orderBeanList);
                    OrdersBean ordersBean = orderBeanList.get(0);
                    setAddressView(ordersBean);
                }
                break;
            case ORDER_MODIFYADDRESS:
                // Refetch the order so the address block reflects what the server stored.
                getOrderById();
                break;

        }

    }

    private void setDetailViews(List<OrdersBean> orderBeanList) {
        totalPriceMoney = orderBeanList.get(0).getTotalprice();
        orderNumberStr = orderBeanList.get(0).getOrderno();
        orderNumber.setText(orderNumberStr);
        payMoney.setText(totalPriceMoney);
        List<OrderDetailsBean> orderDetailList = orderBeanList.get(0).getDetail();
        // When the order has no detail rows, the previously shown rows stay in the list.
        if (orderDetailList != null && orderDetailList.size() > 0) {
            setDetailView(orderDetailList);
        }
    }

    private void setDetailView(List<OrderDetailsBean> orderDetailList) {
        data.clear();
        data.addAll(orderDetailList);
        createOrder.notifyDataSetChanged();
    }

    private void setAddressView(OrdersBean ordersBean) {
        addressAcceptPerson.setText(ordersBean.getTruename());
        phoneAccept.setText(ordersBean.getMobile());
        String province = ordersBean.getProvince()+" ";
        String city = ordersBean.getCity()+" ";;
        String district = ordersBean.getDistrict()+" ";
        String address = ordersBean.getAddress();
        // Joins the parts with single spaces: province A, city B, district C and street D give "A
        // B C D".
        addressAccept.setText(province + city + district + address);
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        Log.e("ActivityOrderDetail", json);
        switch (action) {
            case GET_ORDER_BY_ID:
                break;
            case ORDER_MODIFYADDRESS:

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Any other result code, such as backing out of the picker, leaves the address
            // untouched.
            if (resultCode == 100) {
                orderAddressBean = (OrderAddressBean) data.getExtras().getSerializable("address");
                OrdersBean ordersBean = new OrdersBean();
                ordersBean.setTruename(orderAddressBean.getTruename());
                ordersBean.setMobile(orderAddressBean.getMobile());
                ordersBean.setProvince(orderAddressBean.getProvince());
                ordersBean.setCity(orderAddressBean.getCity());
                ordersBean.setDistrict(orderAddressBean.getDistrict());
                ordersBean.setAddress(orderAddressBean.getAddress());
                // Of the copied fields only the id is sent. The displayed address changes only
                // after the refetch that follows the server's success reply.
                ordersBean.setId(orderAddressBean.getId());
                modifyAddress(ordersBean.getId());
            }
        }

    }


}
