/*
 * Binds OrderDetailsBean entries to activity_orders_detail_goods rows. Each row shows the name,
 * the paid price with a currency sign, the quantity, a cover image, and the single price struck
 * through. getView inflates a row only when none is recycled, keeps its views in a ViewHolder tag,
 * and rebinds them on each call from the list entry at that position.
 */
package com.calriro.adapters;

import android.content.Context;
import android.graphics.Paint;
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

public class AdapterOrdersDetailGoods extends BaseAdapter {
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * The empty list is replaced by the constructor argument, which is kept by reference; changes
	 * to that list appear only after notifyDataSetChanged is called.
	 */
	private List<OrderDetailsBean> list = new ArrayList<OrderDetailsBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	
	public AdapterOrdersDetailGoods(Context mContext, List<OrderDetailsBean> goodsBean){
		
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
		// Inflating with a null parent means the parent's layout params are not applied; recycled
		// rows reuse the holder taken from their tag.
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_orders_detail_goods,null);
			viewHolder.id_icon = (ImageView) convertView.findViewById(R.id.id_icon);
			viewHolder.id_title = (TextView) convertView.findViewById(R.id.id_title);
			viewHolder.id_actualPrice = (TextView) convertView.findViewById(R.id.id_actualPrice);
			// The amount field is looked up from the id_actualAmount view, and the single price
			// from id_singleprice.
			viewHolder.id_amount = (TextView) convertView.findViewById(R.id.id_actualAmount);
			viewHolder.id_isingleprice = (TextView) convertView.findViewById(R.id.id_singleprice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.id_title.setText(list.get(position).getName());
		viewHolder.id_actualPrice.setText("¥"+list.get(position).getPrice());
		// Quantity gets an "x " prefix, so 3 is shown as "x 3".
		viewHolder.id_amount.setText("x "+list.get(position).getQuantity());
		imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS+list.get(position).getListcover(), viewHolder.id_icon, options);
		viewHolder.id_isingleprice.setText("¥" + list.get(position).getSingleprice());
		viewHolder.id_isingleprice.getPaint().setAntiAlias(true);
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the single
		// price is drawn crossed out; this is reapplied on every bind.
		viewHolder.id_isingleprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		return convertView;
	}
	
	private void setNum(){
	}
	class ViewHolder{
		
		ImageView id_icon;
		TextView id_title,id_actualPrice,id_amount,id_isingleprice;
	}
}
