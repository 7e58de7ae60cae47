/*
 * Feeds a grid of second-level categories from the list passed in, showing only each
 * ClassAllBean's name in one TextView per cell. Cells are recycled through convertView, and a
 * ViewHolder tag caches the TextView so findViewById runs only when a cell is first inflated.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriro.beans.ClassAllBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页右侧表格中的二级分类,每格显示分类名称
 */
public class AdapterClassProduct extends BaseAdapter {

	private List<ClassAllBean> mBeanList = new ArrayList<ClassAllBean>();
	private ViewHolder viewHolder;
	private Context mContext;

	public AdapterClassProduct(Context mContext, List<ClassAllBean> mList) {
		this.mContext = mContext;
		this.mBeanList = mList;
	}

	@Override
	public int getCount() {
		return mBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_classification_grid_item, null);
			viewHolder.id_productName = (TextView) convertView.findViewById(R.id.id_productName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every call, because a recycled cell still shows the name of its previous
		// position.
		viewHolder.id_productName.setText(mBeanList.get(position).getName());
		return convertView;
	}

	class ViewHolder {

		TextView id_productName;
	}
}
