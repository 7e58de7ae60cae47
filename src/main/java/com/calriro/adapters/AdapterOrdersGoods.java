/*
 * Binds OrderDetailsBean entries to fragement_orders_goods rows, showing each product's name, its
 * price prefixed with a currency sign, its quantity and its cover image. Rows are inflated only
 * when no recycled view is passed in, with child views cached in a ViewHolder stored as the row
 * tag. Every call rebinds those views from the entry at the requested position.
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

import java.util.ArrayList;
import java.util.List;

public class AdapterOrdersGoods extends BaseAdapter {
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Replaced by the constructor argument, which is kept by reference, so getCount follows that
	 * list's current size.
	 */
	private List<OrderDetailsBean> list = new ArrayList<OrderDetailsBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	
	public AdapterOrdersGoods(Context mContext, List<OrderDetailsBean> goodsBean){
		
		this.mContext = mContext;
		this.list = goodsBean;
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
		// Only a fresh row is inflated and has its views looked up; recycled rows reuse the holder
		// from their tag.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragement_orders_goods,null);
			viewHolder.id_icon = (ImageView) convertView.findViewById(R.id.id_icon);
			viewHolder.id_title = (TextView) convertView.findViewById(R.id.id_title);
			viewHolder.id_actualPrice = (TextView) convertView.findViewById(R.id.id_actualPrice);
			viewHolder.id_amount = (TextView) convertView.findViewById(R.id.id_actualAmount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.id_title.setText(list.get(position).getName());
		viewHolder.id_actualPrice.setText("¥"+list.get(position).getPrice());
		// Quantity gets an "x " prefix, so 2 is shown as "x 2".
		viewHolder.id_amount.setText("x "+list.get(position).getQuantity());
		// The image URL is MainApplication.URL_ICON_ADDRESS followed by the entry's list cover
		// path, loaded with memory and disk caching.
		imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS+list.get(position).getListcover(), viewHolder.id_icon, options);
		
		return convertView;
	}
	
	private void setNum(){
	}
	class ViewHolder{
		
		ImageView id_icon;
		TextView id_title,id_actualPrice,id_amount;
	}
}
