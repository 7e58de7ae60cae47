/*
 * Binds a list of HomeLimitproductBean items to adapter_home_commodity rows for an AdapterView.
 * Each row shows the name, keywords, a price, a group price and a cover image loaded through the
 * shared Universal Image Loader instance. getView inflates a row only when none is recycled,
 * caches its child views in a ViewHolder stored as the row's tag, and rebinds that holder on each
 * reuse. Tapping the icon, title, keywords or first linear area opens ActivityBuyDetail with the
 * item's id, while the second linear area opens it with an extra canGroup flag. setUpdata swaps in
 * a whole new list and asks the view to redraw.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.beans.HomeLimitproductBean;
import com.calriro.utils.ScreenTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shgapp.android.R;

import java.util.List;

public class AdapterHomeCommodity extends BaseAdapter{

	/**
	 * Backing list, stored by reference as passed in; getCount, getItem and getView read it
	 * directly, so it must be non-null before the adapter is attached.
	 */
	private List<HomeLimitproductBean> homeCommodityBeen = null;
	/**
	 * Scratch holder reassigned on every getView call; it refers to the row being bound only
	 * during that call.
	 */
	private ViewHolder viewHolder;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Images are cached in memory and on disk and oriented by EXIF data, so rows scrolled back
	 * into view can be served from cache.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.build();
	
	public AdapterHomeCommodity(Context mContext, List<HomeLimitproductBean> beanList) {
		this.mContext = mContext;
		homeCommodityBeen = beanList;
	}
	
	/**
	 * Replaces the list wholesale and calls notifyDataSetChanged, so the view re-reads getCount
	 * and rebinds the visible rows from the new list.
	 */
	public void setUpdata(List<HomeLimitproductBean> beanList){
		this.homeCommodityBeen = beanList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return homeCommodityBeen.size();
	}

	@Override
	public Object getItem(int position) {
		return homeCommodityBeen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view,
			final ViewGroup parent) {
		// A null view means no recycled row is available; only then is the layout inflated and
		// sized, so the width setup below runs once per row view, not once per bind.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_commodity, null);
			viewHolder.id_commodityIcon = (ImageView) view.findViewById(R.id.id_commodityIcon);
			viewHolder.id_commodityTitle = (TextView) view.findViewById(R.id.id_commodityTitle);
			viewHolder.id_commodityContent = (TextView) view.findViewById(R.id.id_commodityContent);
			viewHolder.id_butNow_shopping_group = (TextView) view.findViewById(R.id.id_butNow_shopping_group);
			viewHolder.id_linear = (LinearLayout) view.findViewById(R.id.id_linear);
			viewHolder.id_linear2 = (LinearLayout) view.findViewById(R.id.id_linear2);
			viewHolder.id_commodityNowNum = (TextView) view.findViewById(R.id.id_commodityNowNum);
			viewHolder.id_groupNum = (TextView) view.findViewById(R.id.id_groupNum);
			// The icon takes the width from ScreenTools.getWidth with its height wrapping content,
			// and its maximum height equals that width, so the image is at most square; for
			// example, a width of 720 caps the icon at 720 by 720.
			int width = ScreenTools.getWidth(mContext);  
			android.view.ViewGroup.LayoutParams lp1 = viewHolder.id_commodityIcon.getLayoutParams();
			lp1.width = width;
			lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			viewHolder.id_commodityIcon.setLayoutParams(lp1);
			viewHolder.id_commodityIcon.setMaxWidth(width);
			viewHolder.id_commodityIcon.setMaxHeight(width*1);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final HomeLimitproductBean homeLimiBean = homeCommodityBeen.get(position);
		//赋值
		viewHolder.id_commodityTitle.setText(homeLimiBean.getName());
		viewHolder.id_commodityContent.setText(homeLimiBean.getKeywords());
		viewHolder.id_butNow_shopping_group.setText("批发团购");
		// The special price text is parsed to choose which price to show: "12.5" shows the special
		// price itself, "0" shows the regular single price instead, and text that does not parse
		// throws NumberFormatException and stops the bind.
		double specialPrice = Double.valueOf(homeLimiBean.getSpecialsingleprice());
		if (specialPrice>0) {
			viewHolder.id_commodityNowNum.setText(homeLimiBean.getSpecialsingleprice());
		} else if(specialPrice==0){
			viewHolder.id_commodityNowNum.setText(homeLimiBean.getSingleprice());
		}
		viewHolder.id_groupNum.setText(homeLimiBean.getGroupprice());
		// The image URL is MainApplication.URL_ICON_ADDRESS followed by the bean's cover path.
		imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS
				+ homeLimiBean.getCover(), viewHolder.id_commodityIcon,
				options);
		//跳转
		viewHolder.id_commodityIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each listener captures the bean bound in this call, so a tap opens the item this
				// row showed when it was last bound.
				setJump(homeLimiBean.getId(),"");
			}
		});
		viewHolder.id_commodityTitle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJump(homeLimiBean.getId(),"");
			}
		});
		viewHolder.id_commodityContent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJump(homeLimiBean.getId(),"");
			}
		});
		viewHolder.id_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setJump(homeLimiBean.getId(),"");
			}
		});
		viewHolder.id_linear2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only this area passes a non-empty flag, so only it adds the canGroup extra to
				// the detail intent.
				setJump(homeLimiBean.getId(),"canGroup");
			}
		});
		return view;
	}
	
	/**
	 * "goodsid" is always set. "canGroup" is added only when canGroup is non-empty, so passing ""
	 * leaves the extra absent.
	 */
	private void setJump(String id,String canGroup){
		Intent mIntent = new Intent(mContext, ActivityBuyDetail.class);
		mIntent.putExtra("goodsid", id);
		if(!TextUtils.isEmpty(canGroup))
		mIntent.putExtra("canGroup", canGroup);
		mContext.startActivity(mIntent);
	}
	
	/**
	 * Holds child views looked up once at inflation and reused on each later bind of the same row.
	 */
	class ViewHolder{
		ImageView id_commodityIcon;
		TextView id_commodityTitle,id_commodityContent;
		TextView id_commodityNowNum,id_groupNum;
		LinearLayout id_linear, id_linear2;
		TextView id_butNow_shopping_group;
	}
}
