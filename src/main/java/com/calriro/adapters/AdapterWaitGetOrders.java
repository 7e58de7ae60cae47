/*
 * Binds order rows whose label, colour and buttons depend on a status string. The statuses handled
 * are "-1", "0", "1", "2" and "3". Tapping the main button leads, by status, to one of four
 * actions: the fragment deletes the order, the fragment changes its status, the fragment shows a
 * cancel dialog, or the pay screen opens with the order's price, number and id. setUpdata swaps in
 * a new list and asks the ListView to bind again. Each bind also builds a fresh nested adapter for
 * the order's goods. It then passes the inner list to Utility.setListViewHeightBasedOnChildren.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityPayCenter;
import com.calriro.beans.OrdersBean;
import com.calriro.fragment.FragmentWaitGetOrders;
import com.calriro.utils.Utility;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterWaitGetOrders extends BaseAdapter {

	private Context context;
	private FragmentWaitGetOrders waitGetOrders;

	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	private AdapterOrdersGoods adapterOrdersGoods;
	/**
	 * This field is shared across getView calls. It is reassigned at the start of every bind, so
	 * it is meaningful only within the call that set it.
	 */
	private HoldView holdView;

	// 为list重新赋值的值的方法
	public void setUpdata(List<OrdersBean> list) {
		// The reference is swapped, not copied. notifyDataSetChanged makes the ListView call
		// getCount and getView again on the new list.
		this.list = list;
		notifyDataSetChanged();
	}

	public AdapterWaitGetOrders(Context context, List<OrdersBean> list,
			FragmentWaitGetOrders waitGetOrders) {
		this.context = context;
		this.list = list;
		this.waitGetOrders = waitGetOrders;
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
		// The id is the position, not the order id, so it does not stay stable when the list
		// changes.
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
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.orderNumber.setText(list.get(position).getOrderno());
		// The price string is shown as is after the yuan sign, for example "12.50" becomes
		// "¥12.50".
		holdView.orderAllMoney.setText("¥" + list.get(position).getTotalprice());
		// 根据状态更新订单状态
		if (list.get(position).getStatus().equals("-1")) {
			// A status outside the five handled values matches no branch. The row then keeps the
			// text, colours and visibility left over from its previous use.
			holdView.orderState.setText("已取消");
			holdView.orderState.setTextColor(Color.parseColor("#999999"));
			holdView.orderOperate.setVisibility(View.VISIBLE);
			holdView.orderOperate.setText("删除订单");
			holdView.orderOperate.setTextColor(Color.BLACK);
			holdView.orderOperate_new.setVisibility(View.GONE);
		} else if (list.get(position).getStatus().equals("3")) {
			holdView.orderState.setText("已完成");
			holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
			// A completed order hides both buttons, so the click listener set below cannot be
			// reached for it.
			holdView.orderOperate.setVisibility(View.GONE);
			holdView.orderOperate_new.setVisibility(View.GONE);
		} else if (list.get(position).getStatus().equals("0")) {
			holdView.orderState.setText("待付款");
			holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate.setVisibility(View.VISIBLE);
			holdView.orderOperate.setText("去付款");
			holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
			// "0" is the only status that shows the second button; every other branch hides it.
			holdView.orderOperate_new.setVisibility(View.VISIBLE);
		} else if (list.get(position).getStatus().equals("2")) {
			holdView.orderState.setText("待收货");
			holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate.setVisibility(View.VISIBLE);
			holdView.orderOperate.setText("确定收货");
			holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate_new.setVisibility(View.GONE);
		} else if (list.get(position).getStatus().equals("1")) {
			holdView.orderState.setText("待发货");
			holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate.setVisibility(View.VISIBLE);
			holdView.orderOperate.setText("取消订单");
			holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate_new.setVisibility(View.GONE);
		}

		// 点击操作按钮
		holdView.orderOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 订单已取消，点击时删除订单
				if (list.get(position).getStatus().equals("-1")) {
					// Deletion is delegated to the fragment using the order's id.
					waitGetOrders.deleteOrder(list.get(position).getId());
				} else if (list.get(position).getStatus().equals("0")) {
					// 订单待付款，点击时去支付
					Intent intent = new Intent(context,
							ActivityPayCenter.class);

					// 点击时获取到的订单的价格
					String totalPriceMoney = list.get(position).getTotalprice();

					// payMoney stays 0.0 only when the price is empty, and in that case no
					// "totalPriceMoney" extra is sent at all. For example "19.9" becomes 19.9 and
					// is sent as a double. Non-numeric text makes Double.parseDouble throw
					// NumberFormatException.
					double payMoney = 0.0;
					if (!TextUtils.isEmpty(totalPriceMoney)) {
						payMoney = Double.parseDouble(totalPriceMoney);
						intent.putExtra("totalPriceMoney", payMoney);
					}
					// The order number and id are sent whether or not a price was attached.
					intent.putExtra("orderNumberStr", list.get(position)
							.getOrderno());
					intent.putExtra("orderId", list.get(position).getId());

					context.startActivity(intent);
				} else if (list.get(position).getStatus().equals("2")) {
					// 订单待收货，点击时改变订单状态为已完成
					waitGetOrders.changeOrder(list.get(position).getId(), "3");
				} else if (list.get(position).getStatus().equals("1")) {
					// 订单待发货，点击时取消订单
					waitGetOrders.showCancelDialog(list.get(position));
				}
			}
		});

		// A new goods adapter is built on every bind. The field only keeps the most recently built
		// one.
		adapterOrdersGoods = new AdapterOrdersGoods(context, list.get(position)
				.getDetail());
		holdView.goodsListview.setAdapter(adapterOrdersGoods);
		// This runs after setAdapter, so it works on this order's goods rather than the goods of
		// the order the recycled row showed before.
		Utility.setListViewHeightBasedOnChildren(holdView.goodsListview);
		return convertView;
	}

	/**
	 * An inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	class HoldView {
		private TextView orderNumber;
		private TextView orderState;
		private TextView orderAllMoney;
		private Button orderOperate;
		private Button orderOperate_new;
		private NoScrollListView goodsListview;
	}
}
