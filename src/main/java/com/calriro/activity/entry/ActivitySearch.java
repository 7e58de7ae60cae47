/*
 * Lets the user type a product search or pick one from two grids, then opens ActivitySearchResult
 * with the chosen term. onCreate builds the views, and initData posts a brand-list request. Its
 * reply arrives in onSuccess and fills the brand grid, while the recent-search grid is filled at
 * once from SharePreferenceHelper. Typed searches go through getSearchText, which starts the
 * result screen; for a term not stored yet, it also puts the term at the front of the saved list
 * and refreshes the grid. Keyword searches send type "1", and brand picks send type "2" with the
 * brand id.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterSearchGridBrand;
import com.calriro.adapters.AdapterSearchGridHot;
import com.calriro.beans.BrandeBean;
import com.calriro.beans.SearchGridButBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.Utils;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.sjtu.baselib.util.SharePreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ActivitySearch extends ActivityBase implements View.OnClickListener {

	private LinearLayout id_linear1;
	private LinearLayout id_searchBut;
	private GridView id_gridViewHot;
	private EditText id_searchEdit;
	private GridView id_gridViewBrand;
	private AdapterSearchGridHot adapterSearchGridHot = null;
	private AdapterSearchGridBrand adapterSearchGridBrand = null;
	/**
	 * Backs the recent-search grid. Each reload from getSearchGrid replaces it, so after a reload
	 * it holds at most nine entries.
	 */
	private ArrayList<SearchGridButBean> mHotBeanList = new ArrayList<SearchGridButBean>();
	/**
	 * Empty until the brand reply arrives. onSuccess then swaps in the parsed list, and brand item
	 * clicks index into it by position.
	 */
	private ArrayList<BrandeBean> mBrandBeanList = new ArrayList<BrandeBean>();
	/**
	 * Gson type token for the saved recent-search list, passed to SharePreferenceHelper.getList
	 * whenever stored terms are read.
	 */
	private Type searchType = new TypeToken<ArrayList<SearchGridButBean>>() {}.getType();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView(); 
		initData();
	}

	/**
	 * 引入控件，监听事件
	 */
	private void initView() {
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_searchBut = (LinearLayout) findViewById(R.id.id_searchBut);
		id_gridViewHot = (GridView) findViewById(R.id.id_gridViewHot);
		id_searchEdit = (EditText) findViewById(R.id.id_searchEdit);
		id_gridViewBrand = (GridView) findViewById(R.id.id_gridViewBrand);
		id_linear1.setOnClickListener(this);
		id_searchBut.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		RequestBody bodyGet = new FormEncodingBuilder()
		.add("", "")
		.build();
		// The reply comes back through onSuccess as GOODS_GETBRANDE. Until then the brand grid has
		// no adapter, shows nothing and cannot be clicked.
		new OkHttpUtils(ActivitySearch.this,
		         NetWorkAction.GOODS_GETBRANDE,
		         bodyGet).post();
		
		//GridView数据填充
		mHotBeanList = getSearchGrid();
		if(mHotBeanList == null){
			mHotBeanList = new ArrayList<SearchGridButBean>();
		}
		adapterSearchGridHot = new AdapterSearchGridHot(this,mHotBeanList);
		id_gridViewHot.setAdapter(adapterSearchGridHot);
		
		// Positions match mHotBeanList because the adapter is built from that list. getSearchText
		// later reassigns the field and passes the same new list to the adapter through setUpdata,
		// which keeps the two in step.
		id_gridViewHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent(ActivitySearch.this,ActivitySearchResult.class);
					intent.putExtra("searchText",mHotBeanList.get(position).getSearchButName());
					intent.putExtra("type", "1");
					ActivitySearch.this.startActivity(intent);
			}
		});
		
		id_gridViewBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent(ActivitySearch.this,ActivitySearchResult.class);
					intent.putExtra("searchText",mBrandBeanList.get(position).getName());
					intent.putExtra("brandid", mBrandBeanList.get(position).getId());
					intent.putExtra("type", "2");
					ActivitySearch.this.startActivity(intent);
			}
		});
		
		/**
		 * 软键盘的监听，输入完点击键盘的“搜索”，执行搜索功能
		 */
        id_searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the IME search action and a hardware Enter key. The null check is
                // there because event can be null when the IME sends an action. Returning false
                // leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	getSearchText();
                }
                return false;
            }
        });
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		super.onSuccess(action, json);
		switch (action) {
		case GOODS_GETBRANDE:
			 Type brandListType = new TypeToken<ArrayList<BrandeBean>>() {}.getType(); 
			 mBrandBeanList =JsonHelper.parserJson2List(json, brandListType);
			 adapterSearchGridBrand = new AdapterSearchGridBrand(ActivitySearch.this, mBrandBeanList);
			 id_gridViewBrand.setAdapter(adapterSearchGridBrand);
			 break;
		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		super.onFail(action, json);
	}
	
	/**
	 * 判断该搜索是否本地还没有
	 * @param searchStr
	 * @return
	 */
	public boolean isNewSearch(String searchStr){
		boolean flag = true;
		// Compares against the capped list from getSearchGrid, so only the first nine stored terms
		// are checked. Matching uses equals, so it is exact and case-sensitive.
		ArrayList<SearchGridButBean> searchList =  getSearchGrid();
		for (SearchGridButBean bean:searchList) {
			if(bean.getSearchButName().equals(searchStr)){
				flag = false;
				return flag;
			}
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.id_linear1:
			Utils.setInputMethod(ActivitySearch.this);
			finish();
			break;
		case R.id.id_searchBut:
			getSearchText();
			break;		
		}
	}
	
	/**
	 * 获得本地存储的搜索关键字
	 * @return
	 */
	private ArrayList<SearchGridButBean> getSearchGrid(){
		// Reads the saved list and copies only indexes 0 to 8, so at most nine terms come back. A
		// missing stored list yields an empty list rather than null.
		ArrayList<SearchGridButBean> s = SharePreferenceHelper.getList(this, SearchGridButBean.class,searchType);
		ArrayList<SearchGridButBean> sgbb = new ArrayList<SearchGridButBean>();
		if (s != null) {
			for (int i = 0; i < s.size(); i++) {
				if(i<9){
					sgbb.add(s.get(i));
				}
			}
		}
		return sgbb;
	}
	
	/**
	 * 点击开始搜索
	 */
	private void getSearchText(){
		String searchStr = id_searchEdit.getText().toString().trim();
		// The input is trimmed first, so text made only of spaces counts as empty and shows the
		// toast instead of searching.
		if(!searchStr.equals("")){
			Intent intent = new Intent(ActivitySearch.this,ActivitySearchResult.class);
			intent.putExtra("searchText",searchStr);
            intent.putExtra("type", "1");
			ActivitySearch.this.startActivity(intent);
			// The result screen is already started before this check, so a repeated term still
			// searches but is not stored again.
			if(isNewSearch(searchStr)){
				SearchGridButBean searchBean = new SearchGridButBean();
				searchBean.setSearchButName(searchStr);
				// The new term goes to index 0 so the newest search shows first. Example: with
				// nine terms shown, the list saved next holds ten, and the reread keeps the new
				// term plus the eight newest older ones.
				mHotBeanList.add(0, searchBean);
				
				// Saves the in-memory list, including the new front entry, so the getSearchGrid
				// call on the next line sees it.
				SharePreferenceHelper.saveList(this, mHotBeanList);
				mHotBeanList = getSearchGrid();
				if(mHotBeanList == null){
					mHotBeanList = new ArrayList<SearchGridButBean>();
				}
				adapterSearchGridHot.setUpdata(mHotBeanList);
			}
		}else{
			MyToast.showText("请输入要搜索的商品关键字..");
		}
	}
	
}
