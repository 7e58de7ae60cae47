/*
 * Binds rows for orders awaiting shipment. Only status "1" is restyled: its main button becomes a
 * cancel button and the second button is hidden. A tap on the main button always hands the order
 * to the fragment's cancel dialog. Lifting a finger on the inner layout opens the order detail
 * page. Each bind also attaches a fresh goods adapter and passes the inner list to the height
 * utility.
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
import com.calriro.fragment.FragmentWaitSendOrders;
import com.calriro.utils.Utility;
import com.calriro.views.MyLinearLayout;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterWaitSendOrders extends BaseAdapter {

	private Context context;
	private FragmentWaitSendOrders sendOrders;

	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	private AdapterOrdersGoods adapterOrdersGoods;
	/**
	 * This field is reassigned at each bind and only refers to the row currently being bound.
	 */
	private HoldView holdView;

	// 为list重新赋值的值的方法
	public void setUpdata(List<OrdersBean> list) {
		// The list reference is replaced and the ListView is told to bind all rows again.
		this.list = list;
		notifyDataSetChanged();
	}

	public AdapterWaitSendOrders(Context context, List<OrdersBean> list,
			FragmentWaitSendOrders sendOrders) {
		this.context = context;
		this.list = list;
		this.sendOrders = sendOrders;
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
			holdView.layout_order_inner = (MyLinearLayout) convertView
					.findViewById(R.id.layout_order_inner);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		holdView.orderNumber.setText(list.get(position).getOrderno());
		holdView.orderAllMoney.setText("¥" + list.get(position).getTotalprice());
		// 根据状态更新订单状态
		if (list.get(position).getStatus().equals("1")) {
			// Only status "1" is styled. Rows with other values keep the text and colours left
			// from their previous use.
			holdView.orderState.setText("待发货");
			holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate.setText("取消订单");
			holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate_new.setVisibility(View.GONE);
		}

		// 取消订单
		holdView.orderOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener does not check the status, so any row's button opens the cancel
				// dialog for that row's bean.
				sendOrders.showCancelDialog(list.get(position));
			}
		});

		// Returning true consumes the whole gesture. The detail page opens on ACTION_UP even if
		// the finger moved first.
		holdView.layout_order_inner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					Intent intent = new Intent(context,
							ActivityMyOrderDetail.class);
					// The detail page receives the order id under the lower-case key "orderid".
					intent.putExtra("orderid", list.get(position).getId());
					context.startActivity(intent);
					break;
				}
				return true;
			}
		});

		// A new goods adapter is built per bind; the field keeps only the last one.
		adapterOrdersGoods = new AdapterOrdersGoods(context, list.get(position)
				.getDetail());
		holdView.goodsListview.setAdapter(adapterOrdersGoods);
		// This runs after the new adapter is attached, so it works on this order's goods.
		Utility.setListViewHeightBasedOnChildren(holdView.goodsListview);
		return convertView;
	}

	class HoldView {
		private TextView orderNumber;
		private TextView orderState;
		private TextView orderAllMoney;
		private Button orderOperate;
		private Button orderOperate_new;
		private NoScrollListView goodsListview;
		private MyLinearLayout layout_order_inner;
	}
}
