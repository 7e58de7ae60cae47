/*
 * Shows each SearchGridButBean's button name in an adapter_search_hot cell, the same layout the
 * brand grid uses. Cells are inflated only when no view is recycled, with the TextView cached in a
 * ViewHolder tag. setUpdata swaps in a new list and triggers a redraw.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriro.beans.SearchGridButBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearchGridHot extends BaseAdapter{

	private List<SearchGridButBean> mBeanList = new ArrayList<SearchGridButBean>();
	private ViewHolder viewHolder;
	private Context mContext;
	
	public AdapterSearchGridHot(Context mContext ,List<SearchGridButBean> mList) {
		this.mContext = mContext;
		this.mBeanList = mList;
	}
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the grid re-reads getCount
	 * and rebinds the visible cells.
	 */
	public void setUpdata(List<SearchGridButBean> mList ){
		this.mBeanList = mList;
		this.notifyDataSetChanged();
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
		
		// Text comes from getSearchButName and is set afresh on every bind, so recycled cells show
		// the current entry.
		viewHolder.id_gridBut.setText(mBeanList.get(position).getSearchButName());
		return convertView;
	}
	
	class ViewHolder{
		
		TextView id_gridBut;
	}
}
