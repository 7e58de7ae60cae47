/*
 * Feeds the home-page carousel, paging endlessly over a list of HomeIndexBean slides through the
 * same modulo scheme as the buy-detail carousel. Until setUpdata supplies real data, a one-item
 * placeholder list shows a bundled drawable and pages do not respond to taps. Once real data is
 * set, each page loads its picture through the shared Universal Image Loader and gets a click
 * listener. A tap opens the slide page or the goods detail page, depending on the slide's goods id
 * and link.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.activity.entry.ActivityHomeSlides;
import com.calriro.beans.HomeIndexBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页TOPIC (轮播图适配器)
 *
 *
 */
public class ImageAdapter extends BaseAdapter {
	/**
	 * Placeholder mode: true only for the context-only constructor, and cleared by setUpdata.
	 */
	private boolean isDefalut=false;
 	private Context mContext;
	private List<HomeIndexBean> dataAppBarInfors;
	private LayoutInflater mInflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Memory and disk caching with EXIF orientation, so revisited slides are not downloaded again.
   */
  private DisplayImageOptions options = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisc(true)
          .considerExifParams(true)
     .build();

 	public ImageAdapter(Context context, List<HomeIndexBean> dataAppBarInfors) {
		super();
		this.dataAppBarInfors = dataAppBarInfors;
		this.mContext = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 	public ImageAdapter(Context context) {
 	  super();
 	  mContext = context;
 	  mInflater = (LayoutInflater) context
 	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 	
 	  // A single empty bean keeps the size above zero so the modulo in getView stays valid while
 	  // the placeholder shows.
 	  dataAppBarInfors = new ArrayList<HomeIndexBean>(1);
 	  dataAppBarInfors.add(new HomeIndexBean());
 	  isDefalut = true;
 	 }

	/**
	 * Replaces the list and leaves the placeholder mode, so the real slides show.
	 */
	public void setUpdata(List<HomeIndexBean> dataAppBarInfors) {
		this.dataAppBarInfors = dataAppBarInfors;
		isDefalut = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Effectively endless paging; getView reduces every position to a list index.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_viewflow_image_item, null);
		}
		final int devSize = dataAppBarInfors.size();
		if (devSize > 0) {
			// E.g. 4 slides and position 10 give 10 % 4 = 2, the third slide; this index is
			// captured by the listener below.
			final int positionTag = position % devSize;
			ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
			if (isDefalut) {
			  iv.setImageResource(R.drawable.image_11);
			} else {
        imageLoader.displayImage(dataAppBarInfors.get(positionTag).getPic(), iv, options);
        
        // A new listener is set on every bind, so a recycled view always acts on the slide it
        // currently shows.
        iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = null;
						// A goods id of "0" marks a slide not tied to a product: it opens the
						// slide page only when its link is non-empty, and otherwise the tap does
						// nothing.
						if(dataAppBarInfors.get(positionTag).getGoodsid().equals("0")){
							if(!dataAppBarInfors.get(positionTag).getLink().equals("")){
								intent = new Intent(mContext, ActivityHomeSlides.class);
								Bundle bd = new Bundle();
						        // Passes the whole bean as a Serializable extra under the key
						        // "HomeIndexBean", which the receiving screen must read with the
						        // same key.
						        bd.putSerializable("HomeIndexBean", dataAppBarInfors.get(positionTag));//存对象
						        intent.putExtras(bd);
							}
						}else{
							intent = new Intent(mContext, ActivityBuyDetail.class);
							// Product slides open the buy-detail screen, passing only the goods id
							// string.
							intent.putExtra("goodsid", dataAppBarInfors.get(positionTag).getGoodsid());
						}
						
						// Stays null when the slide has goods id "0" and an empty link, so no
						// screen is started.
						if(intent!=null){
							mContext.startActivity(intent);
						}
					}
				});
			}
		}
		return convertView;
	}

}
