/*
 * Binds HomeLimitproductBean search results to adapter_search_result rows. Each row shows a cover
 * image, the name, the keywords, the current price and an optional struck-through original price.
 * getView inflates rows and caches their views in a ViewHolder tag only when no row is recycled,
 * then rebinds prices and listeners from the entry at that position. The icon, title, keywords and
 * a button each open ActivityBuyDetail with that entry's id, and setUpdata replaces the list and
 * redraws.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.beans.HomeLimitproductBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shgapp.android.R;

import java.util.List;

public class AdapterSearchResult extends BaseAdapter{

	private Context mContext;
	private ViewHolder viewHolder;
	/**
	 * Stored by reference and read again at click time by the listeners below, so it must stay
	 * non-null while rows are shown.
	 */
	private List<HomeLimitproductBean> linmitproductBean = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.build();
	
	public AdapterSearchResult(Context mContext,List<HomeLimitproductBean> linmitproductBean) {
		this.mContext = mContext;
		this.linmitproductBean = linmitproductBean;
	}
	
	public void setUpdata(List<HomeLimitproductBean> linmitproductBean){
		this.linmitproductBean = linmitproductBean;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return linmitproductBean.size();
	}

	@Override
	public Object getItem(int position) {
		return linmitproductBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_search_result, null);
			viewHolder.id_timeShoppingIcon = (ImageView) convertView.findViewById(R.id.id_timeShoppingIcon);
			viewHolder.id_timeShoppingTitle = (TextView) convertView
					.findViewById(R.id.id_timeShoppingTitle);
			viewHolder.id_timeShoppingContent = (TextView) convertView
					.findViewById(R.id.id_timeShoppingContent);
			viewHolder.id_num = (TextView) convertView.findViewById(R.id.id_num);
			viewHolder.id_num_g = (TextView) convertView.findViewById(R.id.id_num_g);
			viewHolder.id_butNowShoppingTime = (Button) convertView.findViewById(R.id.id_butNowShoppingTime);
			// Strike-through is set once per inflated row; the paint flags stay on the recycled
			// TextView, so later binds only change its text and visibility.
			viewHolder.id_num_g.getPaint().setAntiAlias(true);
			viewHolder.id_num_g.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS
				+ linmitproductBean.get(position).getListcover(),
				viewHolder.id_timeShoppingIcon, options);
		viewHolder.id_timeShoppingTitle.setText(linmitproductBean.get(position).getName());
		viewHolder.id_timeShoppingContent.setText(linmitproductBean.get(position).getKeywords());
		// The regular price is set first, then overwritten by whichever branch below matches the
		// parsed special price.
		viewHolder.id_num.setText(linmitproductBean.get(position).getSingleprice());
		// Parsing picks the layout: a special price of "9.9" shows 9.9 as the current price with
		// the single price struck through behind a currency sign, "0" shows the single price and
		// hides the struck-through view, and text that does not parse throws
		// NumberFormatException.
		double specialPrice = Double.valueOf(linmitproductBean.get(position).getSpecialsingleprice());
		if (specialPrice>0) {
			viewHolder.id_num.setText(linmitproductBean.get(position).getSpecialsingleprice());
			viewHolder.id_num_g.setText("¥"+linmitproductBean.get(position).getSingleprice());
			// Visibility is set in both branches because a recycled row may still carry the other
			// state from its previous item.
			viewHolder.id_num_g.setVisibility(View.VISIBLE);
		} else if(specialPrice==0){
			viewHolder.id_num.setText(linmitproductBean.get(position).getSingleprice());
			viewHolder.id_num_g.setVisibility(View.GONE);
		}
		
		//跳转
		viewHolder.id_timeShoppingContent.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// These listeners look up the list at click time using the final position, so
					// after setUpdata a tap opens whatever entry now sits at that position.
					setJump(linmitproductBean.get(position).getId());
					
				}
			});
		viewHolder.id_timeShoppingTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJump(linmitproductBean.get(position).getId());
				
			}
		});
		viewHolder.id_timeShoppingIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJump(linmitproductBean.get(position).getId());
				
			}
		});
		viewHolder.id_butNowShoppingTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJump(linmitproductBean.get(position).getId());
				
			}
		});
				
		return convertView;
	}

	/**
	 * Puts only the goodsid extra; no canGroup extra is ever added here.
	 */
	private void setJump(String id){
		Intent mIntent = new Intent(mContext, ActivityBuyDetail.class);
		mIntent.putExtra("goodsid", id);
		mContext.startActivity(mIntent);
	}
	
	class ViewHolder {
		
		ImageView id_timeShoppingIcon;
		TextView id_timeShoppingTitle, id_timeShoppingContent , id_num, id_num_g;
		Button id_butNowShoppingTime;
	}

}
