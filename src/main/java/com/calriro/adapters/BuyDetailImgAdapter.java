/*
 * Supplies the pages of a looping image carousel from a list of HomeIndexBean items. getCount
 * reports Integer.MAX_VALUE so the carousel can keep scrolling, and getView folds each position
 * back into the list with a modulo. An adapter built with only a context holds one empty bean and
 * shows a bundled drawable. Once setUpdata swaps in the real list, clears that flag and asks the
 * view to redraw, each page loads its picture through the shared Universal Image Loader instance.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calriro.beans.HomeIndexBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器
 *
 *
 */
public class BuyDetailImgAdapter extends BaseAdapter {
	/**
	 * True while the one-item placeholder list is in use; getView then shows the bundled drawable
	 * instead of loading a picture.
	 */
	private boolean isDefalut=false;
	private Context mContext;
	private List<HomeIndexBean> dataAppBarInfors;
	private LayoutInflater mInflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * Keeps loaded pictures in memory and on disk and honours EXIF orientation, so scrolling back to
   * a page does not fetch it again.
   */
  private DisplayImageOptions options = new DisplayImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisc(true)
          .considerExifParams(true)
     .build();

 	public BuyDetailImgAdapter(Context context, List<HomeIndexBean> dataAppBarInfors) {
		super();
		this.dataAppBarInfors = dataAppBarInfors;
		this.mContext = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 	public BuyDetailImgAdapter(Context context) {
 	  super();
 	  mContext = context;
 	  mInflater = (LayoutInflater) context
 	    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 	
 	  // One empty bean keeps the list size above zero, so getView still fills every page with the
 	  // placeholder before real data arrives.
 	  dataAppBarInfors = new ArrayList<HomeIndexBean>(1);
 	  dataAppBarInfors.add(new HomeIndexBean());
 	  isDefalut = true;
 	 }

	/**
	 * Replaces the list and leaves the placeholder mode, so the real images show.
	 */
	public void setUpdata(List<HomeIndexBean> dataAppBarInfors) {
		this.dataAppBarInfors = dataAppBarInfors;
		isDefalut = false;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The huge count lets the carousel scroll on and on; getView maps any position to a real
		// item, so the count never indexes the list directly.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position rather than a bean, because positions run far past the list
		// size.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent; an existing convertView is reused as is, with its picture
			// replaced below.
			convertView = mInflater.inflate(R.layout.layout_viewflow_image_item, null);
		}
		// With an empty list nothing is set, so a recycled view keeps whatever picture it showed
		// before.
		final int devSize = dataAppBarInfors.size();
		if (devSize > 0) {
			// Wraps the virtual position into the list, e.g. 3 images and position 7 give 7 % 3 =
			// 1, the second image.
			final int positionTag = position % devSize;
			ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
			if (isDefalut) {
			  iv.setImageResource(R.drawable.image_11);
			} else {
			  imageLoader.displayImage(dataAppBarInfors.get(positionTag).getPic(), iv, options);
			}
		}
		return convertView;
	}

}
