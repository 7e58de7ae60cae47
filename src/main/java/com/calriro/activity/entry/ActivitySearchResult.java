/*
 * Shows a paged product list for a keyword, brand or category passed in by the caller, with
 * pull-down to reload and pull-up to load more. initData reads the intent extras, attaches the
 * adapter and requests the first page. onSuccess appends each page to homeCommoBeen and advances
 * page, which getListData sends with the next request. The page counter and the accumulated list
 * are shared by the refresh callbacks and the response handler.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterSearchResult;
import com.calriro.beans.HomeLimitproductBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivitySearchResult extends ActivityBase{
	private TextView id_title;
	private LinearLayout id_linear1;
	private PullToRefreshListView id_searchList;
	private AdapterSearchResult adapterSearchResult;
	/**
	 * The page number to request next, kept as a string because it goes straight into the form
	 * body. After each successful reply it becomes the server's page plus one.
	 */
	private String page = "1";
	/**
	 * Chooses the filter in getListData: "1" for keyword, "2" for brand id, "3" for category id.
	 * Any extra that is absent leaves its field empty.
	 */
	private String type = "";
	private String searchText = "";
	private String categoryid = "";
	private String brandid = "";
	private List<HomeLimitproductBean> homeCommoBeen = new ArrayList<HomeLimitproductBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initView();
		initData();
	}

	/**
	 * 初始化控件，监听事件
	 */
	private void initView() {
		id_title = (TextView) findViewById(R.id.id_title);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_searchList = (PullToRefreshListView) findViewById(R.id.id_searchList);
		id_searchList.setMode(PullToRefreshBase.Mode.BOTH);
		id_linear1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_searchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and pushing it to the adapter before resetting page to "1"
				// makes a reload replace the rows instead of appending to them.
				homeCommoBeen .clear();
				adapterSearchResult .setUpdata(homeCommoBeen);
				page = "1";
				getListData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up reuses the current page value, which onSuccess has already advanced past
				// the last page loaded.
				getListData();
			}
		});
	}
	
	// 点击物理键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen and returns true to mark the key handled. Any other key returns
		// false without going to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return false;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent.hasExtra("type")){
			type = intent.getStringExtra("type");
		}
		
		if(intent.hasExtra("categoryid")){
			categoryid = intent.getStringExtra("categoryid");
		}
		
		if(intent.hasExtra("searchText")){
			searchText = intent.getStringExtra("searchText");
		}
		
		if(intent.hasExtra("brandid")){
			brandid = intent.getStringExtra("brandid");
		}
		// The title shows searchText, which both keyword and brand searches from ActivitySearch
		// set.
		id_title.setText(searchText);
	 	adapterSearchResult = new AdapterSearchResult(this, homeCommoBeen);
		id_searchList.setAdapter(adapterSearchResult);
		getListData();
	}

	/**
	 * 获得数据
	 */
	private void getListData() 
	{
		RequestBody bodyGet = null;
		// Each branch fills exactly one filter field and leaves the others empty. pagesize is
		// fixed at 10.
		if(type.equals("1")){
			bodyGet = new FormEncodingBuilder()
			.add("order","")
			.add("categoryid", "")
			.add("brandid", "")
			.add("searchvalue", searchText)
			.add("page", page)
			.add("pagesize", "10")
			.build();
		}else if(type.equals("2")){
			bodyGet = new FormEncodingBuilder()
			.add("order","")
			.add("categoryid", "")
			.add("brandid", brandid)
			.add("searchvalue", "")
			.add("page", page)
			.add("pagesize", "10")
			.build();
		}else if(type.equals("3")){
			bodyGet = new FormEncodingBuilder()
			.add("order","")
			.add("categoryid", categoryid)
			.add("brandid", "")
			.add("searchvalue", "")
			.add("page", page)
			.add("pagesize", "10")
			.build();
		}
		
		new OkHttpUtils(ActivitySearchResult.this,
		         NetWorkAction.GOODS_GETLIST,
		         bodyGet).post();
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		super.onSuccess(action, json);
		switch (action) {
		case GOODS_GETLIST:
			 Type listlimiType = new TypeToken<ArrayList<HomeLimitproductBean>>() {}.getType();
			 // page is taken from the reply, not from the request, and addPage then steps it.
			 // Example: a reply with page "3" sets page to "4" for the next pull-up.
			 page = JsonHelper.getJSONValueByKey(json, "page");
			 String list = JsonHelper.getJSONValueByKey(json, "list");
			 List<HomeLimitproductBean> hBean = JsonHelper.parserJson2List(list,
						listlimiType);
			 // Rows are appended, so earlier pages stay in the list; only pull-down clears them.
			 homeCommoBeen.addAll(hBean);
			 addPage(page);
			 adapterSearchResult.setUpdata(homeCommoBeen);
			 // Ends the refresh indicator so the list can be pulled again. onFail does the same.
			 id_searchList.onRefreshComplete();
			 break;
		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		super.onFail(action, json);
		// Shows the failure text to the user exactly as it was received.
		MyToast.showText(json);
		id_searchList.onRefreshComplete();
	}
	
	/**
	 * 对于当前页码加1
	 * @param strPage
	 */
	private void addPage(String strPage){
		// A page string that is not a whole number makes Integer.valueOf throw
		// NumberFormatException.
		int intPage = Integer.valueOf(strPage);
		page = String.valueOf((intPage+1));
	}
}
