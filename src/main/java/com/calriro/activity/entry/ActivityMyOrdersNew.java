/*
 * Shows the user's orders as four swipeable tabs: all, awaiting payment, awaiting receipt and
 * completed. initViews builds matching fragment and title lists and ties a scrolling tab strip to
 * the ViewPager through IndicatorViewPager. The screen can open on a chosen tab, given by the
 * "index" extra. The title-bar back closes the screen.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.adapters.AdapterOrderPagerTabIndicator;
import com.calriro.fragment.FragmentAllOrders;
import com.calriro.fragment.FragmentCompleteOrders;
import com.calriro.fragment.FragmentWaitGetOrders;
import com.calriro.fragment.FragmentWaitPayOrders;
import com.knowage.view.indicator.IndicatorViewPager;
import com.knowage.view.indicator.ScrollIndicatorView;
import com.knowage.view.indicator.slidebar.ColorBar;
import com.knowage.view.indicator.transition.OnTransitionTextListener;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMyOrdersNew extends FragmentActivity{
	private LinearLayout id_linear1;
	private TextView title;
	private ViewPager orderViewPager;
	private IndicatorViewPager indicatorViewPager;
	private AdapterOrderPagerTabIndicator adapterOrderPagerTabIndicator;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	private ScrollIndicatorView tabPageIndicator;
	/**
	 * Tab position passed as text by the caller; when it is empty, the pager's first tab stays
	 * selected.
	 */
	private String index = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorders_news);
		Intent intent = getIntent();
		if (intent.hasExtra("index")){
			index = intent.getStringExtra("index");
		}
		findViews();
		initViews();

	}

	private void findViews() {
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
		id_linear1.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_linear1:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private void initViews() {
		title.setText("我的订单");
		// fragments and titles are paired by position, so both lists must keep the same order and
		// length.
		fragments.add(new FragmentAllOrders());
		fragments.add(new FragmentWaitPayOrders());
		fragments.add(new FragmentWaitGetOrders());
		fragments.add(new FragmentCompleteOrders());
		titles.add("全部");
		titles.add("待付款");
		titles.add("待收货");
		titles.add("已完成");
		tabPageIndicator = (ScrollIndicatorView) findViewById(R.id.indicator_pager_order);
		orderViewPager = (ViewPager) findViewById(R.id.pager_orders);

		int color = getResources().getColor(R.color.home_bg);

		tabPageIndicator.setScrollBar(new ColorBar(this, color, 5));
		int selectColorId = R.color.home_bg;
		int unSelectColorId = R.color.tab_top_text_2;
		// As pages scroll, the tab text colour shifts between home_bg for the selected tab and
		// tab_top_text_2 for the others.
		tabPageIndicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));

		// With four pages, a limit of 4 keeps every fragment alive off screen instead of
		// rebuilding it when the user returns.
		orderViewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(tabPageIndicator, orderViewPager);
		adapterOrderPagerTabIndicator = new AdapterOrderPagerTabIndicator(getApplicationContext(), getSupportFragmentManager(), fragments, titles);
		indicatorViewPager.setAdapter(adapterOrderPagerTabIndicator);

		if (!TextUtils.isEmpty(index)){
		    // The extra must be numeric text; for example, "2" scrolls smoothly to the
		    // awaiting-receipt tab.
		    int position = Integer.parseInt(index);
			indicatorViewPager.setCurrentItem(position,true);
		}
	}


}
