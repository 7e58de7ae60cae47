/*
 * Binds unpaid-order rows. Only status "0" gets its label and colours set. The main button opens
 * the pay screen with the price, order number and id. The second button asks the fragment to show
 * a cancel dialog. Lifting a finger on the inner layout opens the order detail page. setUpdata
 * swaps in a new list and refreshes, and each bind builds a fresh nested adapter for the order's
 * goods.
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
import android.widget.TextView;

import com.calriro.activity.entry.ActivityMyOrderDetail;
import com.calriro.activity.entry.ActivityPayCenter;
import com.calriro.beans.OrdersBean;
import com.calriro.fragment.FragmentWaitPayOrders;
import com.calriro.views.MyLinearLayout;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterWaitPayOrders extends BaseAdapter {
	private Context context;
	private FragmentWaitPayOrders waitPayOrders;

	private List<OrdersBean> list = new ArrayList<OrdersBean>();
	private AdapterOrdersGoods adapterOrdersGoods;
	/**
	 * This field is shared across binds and is valid only inside the getView call that set it.
	 */
	private HoldView holdView;

	// 为list重新赋值的值的方法
	public void setUpdata(List<OrdersBean> list) {
		this.list = list;
		// The new list is used by reference; notifyDataSetChanged triggers a full rebind.
		notifyDataSetChanged();
	}

	public AdapterWaitPayOrders(Context context, List<OrdersBean> list,
			FragmentWaitPayOrders waitPayOrders) {
		this.context = context;
		this.list = list;
		this.waitPayOrders = waitPayOrders;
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
		// Rows with any other status are left as they were, including values from a recycled row.
		// orderOperate's visibility is never set here, so it keeps whatever the layout or the
		// previous use gave it.
		if (list.get(position).getStatus().equals("0")) {
			holdView.orderState.setText("待付款");
			holdView.orderState.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate.setText("去付款");
			holdView.orderOperate.setTextColor(Color.parseColor("#ff6100"));
			holdView.orderOperate_new.setVisibility(View.VISIBLE);
		}

		// 前往付款页面
		holdView.orderOperate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityPayCenter.class);

				String totalPriceMoney = list.get(position).getTotalprice();
				// The price extra is sent only when the text is non-empty. Parsing "25" gives
				// 25.0, and text that is not a number makes parseDouble throw.
				double payMoney = 0;
				if (!TextUtils.isEmpty(totalPriceMoney)) {
					payMoney = Double.parseDouble(totalPriceMoney);
					intent.putExtra("totalPriceMoney", payMoney);
				}
				intent.putExtra("orderNumberStr", list.get(position)
						.getOrderno());
				intent.putExtra("orderId", list.get(position).getId());
				context.startActivity(intent);
			}
		});

		// 取消订单
		holdView.orderOperate_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling is left to the fragment's dialog, which receives the whole bean.
				waitPayOrders.showCancelDialog(list.get(position));
			}
		});

		// Returning true consumes every event of the gesture. The detail page opens on ACTION_UP
		// even after a move, because DOWN and MOVE do nothing.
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
					// This key is "orderid" in lower case, while the pay intent uses "orderId".
					// Each key must match what its target activity reads.
					intent.putExtra("orderid", list.get(position).getId());
					context.startActivity(intent);
					break;
				}
				return true;
			}
		});

		// A fresh goods adapter is built on every bind; the field only holds the latest one.
		adapterOrdersGoods = new AdapterOrdersGoods(context, list.get(position)
				.getDetail());
		holdView.goodsListview.setAdapter(adapterOrdersGoods);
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
