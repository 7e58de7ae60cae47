/*
 * Shows the user's help-center message thread as a pull-to-refresh list and lets the user post a
 * new message. Paging state lives in the string field page. Each list response replaces it with
 * the returned page value plus one, and a pull-up requests that next page and appends the results.
 * A pull-down and a successful send both clear the list and restart from page 1. Both request
 * kinds share onSuccess, which switches on the action.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterHelpCenter;
import com.calriro.beans.HelpCenterBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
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

public class ActivityHelpCenter extends ActivityBase {
	private TextView title;
	private LinearLayout id_linear1;
	private PullToRefreshListView helplist;
	private AdapterHelpCenter adapterHelpCenter;
	/**
	 * This same list instance is handed to the adapter and passed again through setUpdata after
	 * every change.
	 */
	private List<HelpCenterBean> list = new ArrayList<>();
	/**
	 * Holds the next page to request, as a string; "1" means start over.
	 */
	private String page = "1";
	private TextView rightName;

	private EditText sendContent;
	private Button sendMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhelpcenter);
		initViews();
		getList();
	}

	private void initViews() {
		helplist = (PullToRefreshListView) this.findViewById(R.id.myhelpcenter_listview);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
		rightName = (TextView) findViewById(R.id.id_rightName);
		sendMessage = (Button) this.findViewById(R.id.send_message);
		sendContent = (EditText) this.findViewById(R.id.send_content);
		
		// BOTH enables pull-down, which reloads, and pull-up, which loads the next page.
		helplist.setMode(PullToRefreshBase.Mode.BOTH);
		
		id_linear1.setOnClickListener(onClickListener);
		sendMessage.setOnClickListener(onClickListener);

		rightName.setVisibility(View.GONE);
		title.setText("帮助中心");
		adapterHelpCenter = new AdapterHelpCenter(getContext(), list);
		helplist.setAdapter(adapterHelpCenter);

		helplist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the list first so that page 1 replaces the shown items instead of being
				// appended to them.
				list.clear();
				adapterHelpCenter.setUpdata(list);
				page = "1";
				getList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the page value that the last response already advanced.
				getList();
			}
		});
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_linear1:
				getContext().finish();
				break;
			case R.id.send_message:
				String content = sendContent.getText().toString();
				// Only an exactly empty input is rejected; text made only of spaces is still sent.
				if(content.equals("")){
					MyToast.showText(" 请输入留言");
					return;
				}
				sendMessage(content);
				// The input is cleared right after the request is sent, before any reply arrives.
				sendContent.setText("");
				break;
			default:
				break;
			}
		}
	};

	private void getList() {
		// Each request asks for a fixed page size of 10.
		RequestBody requestBody = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias()).add("page", page)
				.add("pagesize", "10").build();
		new OkHttpUtils(this, NetWorkAction.USER_GETMESSAGELIST, requestBody).post();
	}
	
	private void sendMessage(String content){
		RequestBody requestBody = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias()).add("content", content).build();
		new OkHttpUtils(this, NetWorkAction.USER_SENDMESSAGE, requestBody).post();
	}

	@Override
	public void onSuccess(NetWorkAction netWorkAction, String json) {
		super.onSuccess(netWorkAction, json);
		switch (netWorkAction) {
		case USER_GETMESSAGELIST:
			Type type = new TypeToken<ArrayList<HelpCenterBean>>() {
			}.getType();
			// Takes the page from the response, and addPage then advances it; for example, a
			// returned "2" makes the next pull-up request "3".
			page = JsonHelper.getJSONValueByKey(json, "page");
			List<HelpCenterBean> beans = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "list"), type);
			list.addAll(beans);
			addPage(page);
			adapterHelpCenter.setUpdata(list);
			// Ends the pull indicator for both pull-down and pull-up.
			helplist.onRefreshComplete();
			break;
		case USER_SENDMESSAGE:
			// After sending, reloads the thread from page 1 into an emptied list.
			list.clear();
			page = "1";
			getList();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction netWorkAction, String json) {
		super.onFail(netWorkAction, json);
		MyToast.showText(json);
		// Also ends the pull indicator, so a failed load does not stay stuck in the refreshing
		// state.
		helplist.onRefreshComplete();
	}

	private void addPage(String strPage) {
		// Throws NumberFormatException if the response's page value is missing or not an integer.
		int intPage = Integer.valueOf(strPage);
		page = String.valueOf(intPage + 1);
	}
}
