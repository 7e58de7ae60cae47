/*
 * Supplies the order screen's IndicatorViewPager with one fragment per page and a plain centered
 * TextView per tab.
 */
package com.calriro.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.knowage.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs and pages of my orders. fragments and titles are paired by position.
 */
public class AdapterOrderPagerTabIndicator extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

	private Context mContext;
	private List<Fragment> mFragments = new ArrayList<Fragment>();//页面
	private List<String> mTitles = new ArrayList<String>();//标签标题

	public AdapterOrderPagerTabIndicator(Context mContext, FragmentManager fragmentManager, List<Fragment> mFragments, List<String> mTitles) {
		super(fragmentManager);
		this.mContext = mContext;
		this.mFragments = mFragments;
		this.mTitles = mTitles;
	}

	@Override
	public int getCount() {
		// The page count comes from mFragments alone, so mTitles needs at least as many entries or
		// getViewForTab fails on the missing index.
		return mFragments.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			TextView textView = new TextView(mContext);
			// Converts 10 dp to pixels for the current screen; at a density of 2.0 the tab gets 20
			// px of padding above and below.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
			textView.setPadding(0, padding, 0, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			convertView = textView;
		}
		((TextView) convertView).setText(mTitles.get(position));
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		return mFragments.get(position);
	}
}
