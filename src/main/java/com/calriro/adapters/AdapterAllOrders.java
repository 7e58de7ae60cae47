/*
 * Renders orders as list rows, each with order number, total, a status label, up to two action
 * buttons chosen by the status string, and a nested list of the order's goods. Button clicks go
 * back to the FragmentAllOrders passed in (delete, change status, cancel dialog) or start the pay
 * center activity, and touching the order body opens the order detail activity. setUpdata swaps in
 * a new list and refreshes. Listeners and the nested goods adapter are set again on every getView
 * call, so a recycled row always acts on the order at its current position.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityMyOrderDetail;
import com.calriro.activity.entry.ActivityPayCenter;
import com.calriro.beans.OrdersBean;
import com.calriro.fragment.FragmentAllOrders;
import com.calriro.utils.Utility;
import com.calriro.views.MyLinearLayout;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAllOrders extends BaseAdapter {

    private List<OrdersBean> list = new ArrayList<OrdersBean>();
    private HoldView holdView;

    // 装载上下文
    private Context context;
    private String idpostion = "";
    /**
     * Overwritten on each bind; it only ever refers to the goods adapter of the last row bound.
     */
    private AdapterOrdersGoods adapterOrdersGoods;

    private FragmentAllOrders allOrders;

    // 构造函数-----------------------------------------------------------------
    public AdapterAllOrders(Context context, List<OrdersBean> list,FragmentAllOrders allOrders) {
        this.context = context;
        this.list = list;
        this.allOrders=allOrders;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so the ListView asks getCount
     * and getView again; click handlers read the field when clicked, so they also see the new
     * list.
     */
    public void setUpdata(List<OrdersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // 重写的方法----------------------------------------------------------------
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_allorders_item, null);

            holdView.orderNumber = (TextView) convertView
                    .findViewById(R.id.order_number);
            holdView.orderState = (TextView) convertView
                    .findViewById(R.id.order_state);
            holdView.orderAllMoney = (TextView) convertView
                    .findViewById(R.id.order_money);
            holdView.orderOperate = (Button) convertView
                    .findViewById(R.id.order_operate);
            holdView.orderOperate_new = (Button) convertView
                    .findViewById(R.id.order_operate_new);
            holdView.goodsListview = (NoScrollListView) convertView
                    .findViewById(R.id.orderdeatails_list);
            holdView.linearLayout = (LinearLayout) convertView.findViewById(R.id.layout_order_container);
            holdView.layout_order_inner = (MyLinearLayout) convertView.findViewById(R.id.layout_order_inner);


            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();

        }

        holdView.orderNumber.setText(list.get(position).getOrderno());
        holdView.orderAllMoney.setText("¥" + list.get(position).getTotalprice());
        // Reset first because status "3" hides this button, and a recycled row would otherwise
        // keep it hidden for an order of another status.
        holdView.orderOperate.setVisibility(View.VISIBLE);
        // Status strings map to: "-1" cancelled with delete, "3" completed with no buttons, "0"
        // awaiting payment with pay plus the second (cancel) button, "2" awaiting receipt with
        // confirm receipt, "1" awaiting shipment with cancel order. Any other value matches no
        // branch and leaves the texts as the recycled row last had them. A null status throws
        // NullPointerException.
        if (list.get(position).getStatus().equals("-1")) {
            holdView.orderState.setText("已取消");
            holdView.orderState.setTextColor(Color.parseColor("#999999"));
            holdView.orderOperate.setText("删除订单");
            holdView.orderOperate.setTextColor(Color.BLACK);
            holdView.orderOperate_new.setVisibility(View.GONE);
        } else if (list.get(position).getStatus().equals("3")) {
            holdView.orderState.setText("已完成");
            holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate.setVisibility(View.GONE);
            holdView.orderOperate_new.setVisibility(View.GONE);
        } else if (list.get(position).getStatus().equals("0")) {
            holdView.orderState.setText("待付款");
            holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate.setText("去付款");
            holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate_new.setVisibility(View.VISIBLE);
        } else if (list.get(position).getStatus().equals("2")) {
            holdView.orderState.setText("待收货");
            holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate.setText("确定收货");
            holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate_new.setVisibility(View.GONE);
        } else if (list.get(position).getStatus().equals("1")) {
            holdView.orderState.setText("待发货");
            holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate.setText("取消订单");
            holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
            holdView.orderOperate_new.setVisibility(View.GONE);
        }

        // The branch is chosen from the status at click time and matches the button text set
        // above. For example, status "2" calls changeOrder(id, "3"), the status that shows as
        // completed.
        holdView.orderOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getStatus().equals("-1")) {
                    allOrders.deleteOrder(list.get(position).getId());
                } else if (list.get(position).getStatus().equals("0")) {
                    Intent intent = new Intent(context, ActivityPayCenter.class);
                    String totalPriceMoney = list.get(position).getTotalprice();
                    // An empty total sends no totalPriceMoney extra; a non-numeric one makes
                    // Double.parseDouble throw NumberFormatException.
                    if (!TextUtils.isEmpty(totalPriceMoney)) {
                        intent.putExtra("totalPriceMoney", Double.parseDouble(totalPriceMoney));
                    }
                    intent.putExtra("orderNumberStr", list.get(position).getOrderno());
                    intent.putExtra("orderId", list.get(position).getId());
                    context.startActivity(intent);
                } else if (list.get(position).getStatus().equals("2")) {
                    allOrders.changeOrder(list.get(position).getId(), "3");
                } else if (list.get(position).getStatus().equals("1")) {
                    allOrders.showCancelDialog(list.get(position));
                }
            }
        });

        // Acts only for status "0", the one status under which this button is made visible.
        holdView.orderOperate_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getStatus().equals("0")) {
                    allOrders.showCancelDialog(list.get(position));
                }
            }
        });

        // A new goods adapter is built per bind from the order's detail list; the height helper is
        // called after setAdapter, so it works on the new adapter's rows.
        adapterOrdersGoods = new AdapterOrdersGoods(context, list.get(position).getDetail());
        holdView.goodsListview.setAdapter(adapterOrdersGoods);
        Utility.setListViewHeightBasedOnChildren(holdView.goodsListview);


        // 点击订单内容区域时进入订单详情
        holdView.layout_order_inner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the detail screen. Returning true for every event,
                // ACTION_DOWN included, consumes the whole gesture in this view, so the inner
                // layout receives the rest of it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent(context, ActivityMyOrderDetail.class);
                        intent.putExtra("orderid", list.get(position).getId());
                        context.startActivity(intent);
                        break;

                    default:
                        break;
                }
                return true;
            }
        });

        return convertView;
    }

    // 优化---------------------------------------------------------------------
    class HoldView {

        private TextView orderNumber;//订单编号
        private TextView orderState; //订单状态
        private Button orderOperate; //订单操作
        private Button orderOperate_new; //订单操作
        private TextView orderAllMoney; //订单总额
        private NoScrollListView goodsListview; //商品详情
        private LinearLayout linearLayout;
        private MyLinearLayout layout_order_inner;

    }
}
