/*
 * Binds GoodsBean rows to the adapter_goods layout and lets the user edit them in place. The minus
 * and plus buttons change the bean's num, and the checkbox image toggles its state between "0" and
 * "1". Each change is written to the bean in the caller's list and followed by
 * notifyDataSetChanged, so the rows are redrawn from the beans. No callbacks are raised; the
 * edited beans are the only result.
 */
package com.calriro.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.beans.GoodsBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品adapter
 */
public class AdapterGoods extends BaseAdapter {

	private List<GoodsBean> mGoodsBean = new ArrayList<GoodsBean>();
	private Context mContext;
	private ViewHolder viewHolder;

	/**
	 * 构造方法
	 *
	 * @param context
	 * @param GoodsBeanList
	 */
	public AdapterGoods(Context context, List<GoodsBean> GoodsBeanList) {
		mContext = context;
		// The caller's list is kept by reference, so edits made here are visible to the caller.
		mGoodsBean = GoodsBeanList;
	}


	@Override
	public int getCount() {

		return mGoodsBean.size();
	}

	@Override
	public Object getItem(int position) {

		return mGoodsBean.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_goods, null);
			viewHolder.id_state = (ImageView) view.findViewById(R.id.id_state);
			viewHolder.id_icon = (ImageView) view.findViewById(R.id.id_icon);
			viewHolder.id_title = (TextView) view.findViewById(R.id.id_title);
			viewHolder.id_price = (TextView) view.findViewById(R.id.id_price);
			viewHolder.id_actualPrice = (TextView) view
					.findViewById(R.id.id_actualPrice);
			viewHolder.id_btn_reduce = (ImageView) view
					.findViewById(R.id.id_btn_reduce);
			viewHolder.id_num = (EditText) view.findViewById(R.id.id_num);
			viewHolder.id_btn_plus = (ImageView) view
					.findViewById(R.id.id_btn_plus);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Declared final so the three click listeners below can use the bean of this row.
		final GoodsBean goodsBean = (GoodsBean) getItem(position);

		viewHolder.id_title.setText(goodsBean.getTitle());
		// actualPrice is drawn struck through, and price is shown without a strike.
		viewHolder.id_actualPrice.setText(goodsBean.getActualPrice());
		// 设置中划线并加清晰
		viewHolder.id_actualPrice.getPaint().setAntiAlias(true);
		viewHolder.id_actualPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		viewHolder.id_price.setText(goodsBean.getPrice());

		viewHolder.id_num.setText("" + goodsBean.getNum());
		// Only "0" shows the empty box, and any other value shows it as checked. getState must not
		// return null.
		if (goodsBean.getState().equals("0")) {
			viewHolder.id_state.setImageResource(R.drawable.check_box);
		} else {
			viewHolder.id_state.setImageResource(R.drawable.check_box_pre);
		}
		// The row's EditText is held in a final local so the listeners update this row's field.
		final EditText num = viewHolder.id_num;
		viewHolder.id_btn_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quantity is parsed from the field text, not from the bean. An emptied field
				// counts as the bean's quantity.
				String text = num.getText().toString().trim();
				int quantity = TextUtils.isEmpty(text) ? goodsBean.getNum() : Integer.valueOf(text);
				// Quantity stops at zero: 1 becomes 0, and at 0 a tap changes nothing and does not
				// redraw.
				if (quantity > 0) {
					quantity--;
					goodsBean.setNum(quantity);
					num.setText("" + goodsBean.getNum());
					notifyDataSetChanged();
				}

			}
		});
		viewHolder.id_btn_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String text = num.getText().toString().trim();
				// Same parsing as the minus button. For example, a field reading "4" makes the
				// bean's num 5. There is no upper bound.
				int quantity = TextUtils.isEmpty(text) ? goodsBean.getNum() : Integer.valueOf(text);
				quantity++;
				goodsBean.setNum(quantity);
				num.setText("" + goodsBean.getNum());
				notifyDataSetChanged();

			}
		});

		// Only a tap on the checkbox image toggles selection. The icon and title do not respond.
		viewHolder.id_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The image is updated right away, and the redraw that follows draws it again from
				// the bean's new state.
				if (goodsBean.getState().equals("0")) {
					goodsBean.setState("1");
					viewHolder.id_state
							.setImageResource(R.drawable.check_box_pre);
				} else {
					goodsBean.setState("0");
					viewHolder.id_state.setImageResource(R.drawable.check_box);
				}
				notifyDataSetChanged();

			}
		});

		return view;
	}

	class ViewHolder {

		ImageView id_state;
		ImageView id_btn_reduce;
		ImageView id_btn_plus;

		ImageView id_icon;
		TextView id_title;
		TextView id_price;
		TextView id_actualPrice;
		EditText id_num;
	}

	private void setNum() {

	}

}
