/*
 * Lists completed orders. Each row shows the order number, the total with a ¥ prefix and the
 * status, and nests a non-scrolling list of the order's goods. The nested list gets a new
 * AdapterOrdersGoods on every bind, and Utility then sizes it from its children. When a touch on
 * the inner layout is released, the adapter starts ActivityMyOrderDetail and passes the order's id
 * as the "orderid" extra. setUpdata swaps in a new order list and redraws.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityMyOrderDetail;
import com.calriro.beans.OrdersBean;
import com.calriro.fragment.FragmentCompleteOrders;
import com.calriro.utils.Utility;
import com.calriro.views.MyLinearLayout;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCompleteOrders extends BaseAdapter {

    private Context context;//上下文
    private List<OrdersBean> list = new ArrayList<OrdersBean>();//订单列表
    private AdapterOrdersGoods adapterOrdersGoods;
    private HoldView holdView;
    private FragmentCompleteOrders completeOrders;


    public AdapterCompleteOrders(Context context, List<OrdersBean> list, FragmentCompleteOrders completeOrders) {
        this.context = context;
        this.list = list;
        this.completeOrders = completeOrders;

    }

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setUpdata(List<OrdersBean> list) {

        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_allorders_item, null);
            holdView.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
            holdView.orderState = (TextView) convertView.findViewById(R.id.order_state);
            holdView.orderAllMoney = (TextView) convertView.findViewById(R.id.order_money);
            holdView.orderOperate = (Button) convertView.findViewById(R.id.order_operate);
            holdView.orderOperate_new = (Button) convertView.findViewById(R.id.order_operate_new);
            holdView.goodsListview = (NoScrollListView) convertView.findViewById(R.id.orderdeatails_list);
            holdView.layout_order_inner = (MyLinearLayout) convertView.findViewById(R.id.layout_order_inner);
            convertView.setTag(holdView);

        } else {

            holdView = (HoldView) convertView.getTag();

        }

        holdView.orderNumber.setText(list.get(position).getOrderno());
        holdView.orderAllMoney.setText("¥" + list.get(position).getTotalprice());

        // Only status "3" is handled here. It sets the completed label and its colour and hides
        // both operation buttons. Any other status changes none of these views.
        if (list.get(position).getStatus().equals("3")) {

            holdView.orderState.setText("已完成");
            holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate.setVisibility(View.GONE);
            holdView.orderOperate_new.setVisibility(View.GONE);

        }

        // Returning true for every event keeps the whole gesture on this layout, so ACTION_UP
        // arrives. No movement is checked, so the detail screen opens when any touch ends,
        // including at the end of a drag.
        holdView.layout_order_inner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(context, ActivityMyOrderDetail.class);
                        // position is final and fixed at bind time, so the extra carries the id of
                        // the order this row showed when it was bound.
                        intent.putExtra("orderid", list.get(position).getId());
                        context.startActivity(intent);
                        break;
                }
                return true;
            }
        });


        // A new goods adapter is built on every bind from this order's detail list, so a recycled
        // row never shows a previous order's goods.
        adapterOrdersGoods = new AdapterOrdersGoods(context, list.get(position).getDetail());
        holdView.goodsListview.setAdapter(adapterOrdersGoods);
        //给listview调整大小
        Utility.setListViewHeightBasedOnChildren(holdView.goodsListview);

        return convertView;
    }

    class HoldView {

        private MyLinearLayout layout_order_inner;
        private TextView orderNumber;//订单编号
        private TextView orderState;//订单状态
        private TextView orderAllMoney;//订单金额
        private Button orderOperate, orderOperate_new; //订单操作
        private NoScrollListView goodsListview;//购物清单列表

    }
}
