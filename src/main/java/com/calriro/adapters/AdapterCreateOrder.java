/*
 * Shows the line items of an order as a read-only list. Each row shows the name, the price string
 * exactly as stored, the quantity prefixed with "x ", and the cover image. The image is loaded
 * through the shared ImageLoader instance from the base icon address followed by the item's
 * listcover. Nothing in the rows reacts to taps.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.beans.OrderDetailsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shgapp.android.R;

import java.util.List;

public class AdapterCreateOrder extends BaseAdapter {

	private  Context mContext;

	/**
	 * getInstance returns one shared loader for the whole app, not a loader for this adapter.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached in memory and on disk, and EXIF orientation is taken into account.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.build();

	private List<OrderDetailsBean> goodsBean;


	public AdapterCreateOrder(Context context,List<OrderDetailsBean> goodsBean) {
		mContext = context;
		this.goodsBean = goodsBean;
	
	}


	@Override
	public int getCount() {
	
		return goodsBean.size();
	}

	@Override
	public Object getItem(int position) {

		return goodsBean.get(position);
	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Here the holder is local to each call, so bindings never share adapter state.
		ViewHolder viewHolder =null ;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_orders_detail_goods, null);
			viewHolder.id_icon = (ImageView) view.findViewById(R.id.id_icon);
			viewHolder.id_title = (TextView) view.findViewById(R.id.id_title);
			viewHolder.id_actualPrice = (TextView) view
					.findViewById(R.id.id_actualPrice);
			viewHolder.id_amount = (TextView) view
					.findViewById(R.id.id_actualAmount);
			
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.id_title.setText(goodsBean.get(position).getName());
		// The price goes on screen unformatted, as the bean's raw string.
		viewHolder.id_actualPrice.setText(goodsBean.get(position).getPrice());
	
		// For example, a quantity of 3 shows as "x 3".
		viewHolder.id_amount.setText("x "+goodsBean.get(position).getQuantity());
		
		imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS
				+ goodsBean.get(position).getListcover(), viewHolder.id_icon, options);
		
		
		return view;
	}

	static class ViewHolder {

		ImageView id_icon;
		TextView id_title;

		TextView id_actualPrice;
		TextView id_amount;
	
	}
	
	
	private void setNum() {
		

	}
}
