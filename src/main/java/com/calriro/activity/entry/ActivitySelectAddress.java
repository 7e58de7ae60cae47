/*
 * Lists the user's saved delivery addresses and lets them add one, delete one or mark one as
 * default. When opened from an order detail screen, it also lets them pick an address to return to
 * the caller. Every server call is a POST with UserInfoTools.getJpushalias() as the key, and each
 * reply lands in onSuccess, keyed by its NetWorkAction. Successful delete and set-default replies
 * both call getList again, so after a change the list is rebuilt from the server. onResume also
 * reloads, so the list is current when the user comes back from the add-address screen.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterSelectAddress;
import com.calriro.beans.OrderAddressBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.views.CustomDialog;
import com.calriro.views.NoScrollListView;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

	@SuppressWarnings({ "deprecation", "unused" })
	public class ActivitySelectAddress extends ActivityBase implements
	View.OnClickListener {

		private LinearLayout id_linear1;
		private TextView title;
		private NoScrollListView addressList;
		// Sent to the add-address screen. It is "1" when the loaded list is empty, "0" otherwise,
		// and null before the first list reply arrives.
		private String isdefault;
		private AdapterSelectAddress adapter;
		private Button addAddress;
		private CustomDialog customDialog = null;
		// Replaced with the parsed reply on every list load. Item clicks read from this field, so
		// they always use the latest list.
		private List<OrderAddressBean> list = new ArrayList<OrderAddressBean>();
		// Set from the "compage" extra. Only the value "orderDetail" turns on item selection.
		private String comepage = "";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_select_address);
			findViews();
			// onCreate and onResume both call getList, so opening the screen sends the list
			// request twice.
			getList();
			initViewListener();
		}
		
		/**
		 * 获取地址列表
		 */
		private void getList(){
			RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
					.build();
			new OkHttpUtils(ActivitySelectAddress.this, NetWorkAction.USER_GETADDRESSLIST, body)
					.post();
		}
		
		/**
		 * 删除地址
		 * @param orderAddressBean
		 */
		private void deleteAdrress(final OrderAddressBean orderAddressBean){
			// Only the key and the address id are sent. The row is not removed locally; onSuccess
			// reloads the whole list instead.
			RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
					.add("addressid", orderAddressBean.getId())
					.build();
			new OkHttpUtils(ActivitySelectAddress.this, NetWorkAction.USER_DELETEADDRESS, body)
					.post();
		}
		
		
		private void initViewListener() {
			addAddress.setOnClickListener(this);
		}

		private void findViews() {
			addressList = (NoScrollListView) findViewById(R.id.listview_address_select);
			id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
			title = (TextView) findViewById(R.id.id_title);
			addAddress = (Button) findViewById(R.id.button_add_new_address);
			title.setText("收货地址");
			id_linear1.setOnClickListener(this);
			if(this.getIntent().hasExtra("compage")){
				comepage = this.getIntent().getStringExtra("compage");
    		}
			
			if(comepage.equals("orderDetail")){
				// Without this listener, tapping a row does nothing and the screen only manages
				// addresses.
				addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The caller receives result code 100 with extra "address".
						bundle.putSerializable("address", list.get(position));
						intent.putExtras(bundle);
						setResult(100,intent);
						finish();
					}
					
				});
			}
		}
		
		/**
		 * 修改地址为默认地址
		 * @param orderAddressBean
		 */
		public void modifyAddress(final OrderAddressBean orderAddressBean){
			// Public, like showDeleteDialog. The adapter receives this activity as an argument in
			// onSuccess. The reply reloads the list so the new default shows.
			RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
					.add("addressid", orderAddressBean.getId())
					.build();
			new OkHttpUtils(ActivitySelectAddress.this, NetWorkAction.USER_SETADDRESSISDEFAULT, body)
					.post();
		}

		
		/**
		 * 显示删除对话框
		 */
		public void showDeleteDialog(final OrderAddressBean orderAddressBean) {
			// Reuses the update-check dialog layout. It hides the divider and relabels the title,
			// message and buttons for a delete confirmation.
			customDialog = new CustomDialog(ActivitySelectAddress.this,R.style.CustomerDialog);
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_checkupdate, null);
			customDialog.setContentView(view);
			View divider = view.findViewById(R.id.view2);
			TextView id_title = (TextView) view.findViewById(R.id.id_title);
			TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
			Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
			Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
			divider.setVisibility(View.GONE);
			
			id_title.setText("温馨提示");
			tvContent.setText("是否删除收货地址");
			tvContent.setGravity(Gravity.CENTER);
			cancleBut.setVisibility(View.VISIBLE);
			cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
			okBut.setText("确认");
			okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
			okBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion starts only from the confirm button. The list reloads once
					// USER_DELETEADDRESS succeeds.
					deleteAdrress(orderAddressBean);
					customDialog.dismiss();
				}
			});
			
			cancleBut.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});
			cancleBut.setText("取消");
			customDialog.show();
			// Not cancelable, so the back key and taps outside leave the dialog open; only its two
			// buttons dismiss it.
			customDialog.setCancelable(false);	
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_linear1:
				finish();
				break;
			case R.id.button_add_new_address:
				Intent intent = new Intent(ActivitySelectAddress.this,ActivityAddAdressPage.class);
				intent.putExtra("isdefault", isdefault);
				ActivitySelectAddress.this.startActivity(intent);
				break;
			}
		}

		@Override
		public void onSuccess(NetWorkAction action, String json) {
			super.onSuccess(action, json);
			switch (action) {
			case USER_GETADDRESSLIST://获取地址列表
				list.clear();
				Type typeOfT = new TypeToken<ArrayList<OrderAddressBean>>() {
				}.getType();
				list = JsonHelper.parserJson2List(json, typeOfT);
				// Each load builds a new adapter from the parsed list, passing this activity as
				// the third argument.
				adapter = new AdapterSelectAddress(this, list,this);
				addressList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if(list.size() == 0){isdefault = "1";}else{isdefault = "0";}
				break;
			case USER_DELETEADDRESS://删除
				getList();
				break;
			case USER_SETADDRESSISDEFAULT://设置默认地址
				getList();
				break;
			default:
				break;
			}
		}

		@Override
		public void onFail(NetWorkAction action, String json) {
			super.onFail(action, json);
			// Failure text is shown raw for every action, and the list is not reloaded.
			MyToast.showText(json);
		}
		

		@Override
		protected void onResume() {
			super.onResume();
			// Reloads whenever the screen returns to the front, so addresses saved on
			// ActivityAddAdressPage show up without a manual refresh.
			getList();
		}
	}
