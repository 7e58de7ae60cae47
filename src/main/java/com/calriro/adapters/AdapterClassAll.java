/*
 * Backs a ListView of first-level categories, with each row showing a ClassAllBean's name. The row
 * at selectedPosition gets a white background and home_bg text, and every other row gets page_bg
 * and black. The caller moves the highlight with changeSelected, which redraws the list. The
 * constructor keeps the caller's list object itself, so changes to it appear after
 * notifyDataSetChanged.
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
 * 分类页左侧的一级分类列表,选中的一行白底橙字
 */
public class AdapterClassAll extends BaseAdapter {

	private List<ClassAllBean> mBeanList = new ArrayList<ClassAllBean>();
	/**
	 * One holder slot is reused by every getView call and only refers to the current row's views
	 * during that call.
	 */
	private ViewHolder viewHolder;
	private Context mContext;
	/**
	 * Starts at 0, so the first row is highlighted before any click; a value outside
	 * 0..getCount()-1 highlights no row.
	 */
	private int selectedPosition = 0;

	public AdapterClassAll(Context mContext, List<ClassAllBean> mList) {
		this.mContext = mContext;
		this.mBeanList = mList;
	}

	/**
	 * 标记选中的一行并刷新
	 */
	public void changeSelected(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_classification_item, null);
			viewHolder.id_className = (TextView) convertView.findViewById(R.id.id_className);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.id_className.setText(mBeanList.get(position).getName());
		// Both branches set both colors because a recycled row still carries the colors of the
		// position it showed before.
		if (position == selectedPosition) {
			viewHolder.id_className.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			viewHolder.id_className.setTextColor(mContext.getResources().getColor(R.color.home_bg));
		} else {
			viewHolder.id_className.setBackgroundColor(mContext.getResources().getColor(R.color.page_bg));
			viewHolder.id_className.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {

		TextView id_className;
	}
}
