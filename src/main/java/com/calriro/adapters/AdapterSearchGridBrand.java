/*
 * Shows each BrandeBean's name as a single text cell of adapter_search_hot in a grid. getView
 * inflates a cell only when no recycled view is given, caches its TextView in a ViewHolder tag,
 * and sets the brand name on every call.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriro.beans.BrandeBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearchGridBrand extends BaseAdapter{

	/**
	 * The initial empty list is replaced by the constructor argument; with no setter, later
	 * changes must go through that same list followed by notifyDataSetChanged.
	 */
	private List<BrandeBean> mBeanList = new ArrayList<BrandeBean>();
	private ViewHolder viewHolder;
	private Context mContext;
	
	public AdapterSearchGridBrand(Context mContext ,List<BrandeBean> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_hot, null);
			viewHolder.id_gridBut = (TextView) convertView.findViewById(R.id.id_gridBut);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name is set on every bind, so a recycled cell always shows the entry at its current
		// position.
		viewHolder.id_gridBut.setText(mBeanList.get(position).getName());
		return convertView;
	}
	
	class ViewHolder{
		
		TextView id_gridBut;
	}
}
