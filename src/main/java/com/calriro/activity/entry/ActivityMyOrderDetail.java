/*
 * Shows one order, fetched by its id, and lets the user pay for it, cancel it, delete it or change
 * its address, depending on its status. onCreate reads the intent extras, binds the views and
 * posts ORDER_GETBYID. Each request method posts a form that carries the user key, and onSuccess
 * branches on the NetWorkAction that was posted to either fill the screen or close it. The fetched
 * order is kept in ordersBean, which the button handlers and the cancel dialog read, so those
 * actions depend on the fetch having succeeded first. Cancelling an order with status "1" takes
 * two requests in a row: PAY_CANCELPAYACCOUNT, then ORDER_MODIFY with status "-1".
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterOrdersDetailGoods;
import com.calriro.beans.OrderAddressBean;
import com.calriro.beans.OrdersBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.Utility;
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

public class ActivityMyOrderDetail extends ActivityBase implements View.OnClickListener {
	private LinearLayout id_linear1;
	private TextView title;
	private Button deletebtn, cancelbtn, paycancelbtn, paybtn;
	private NoScrollListView listView;
	private TextView totalmoney, createTip, createTime, payTip, payTime, sendTip, sendTime, sendType;
	private TextView orderstatus, ordernumber;
	private AdapterOrdersDetailGoods adapterOrdersGoods;
	/**
	 * Holds the parsed ORDER_GETBYID reply; only its first element is displayed.
	 */
	private List<OrdersBean> list = new ArrayList<>();
	private TextView receiver_name, receiver_phone, receiver_address;
	/**
	 * ordersBean is the order on screen. newordersBean holds the address picked in
	 * ActivitySelectAddress until ORDER_MODIFYADDRESS succeeds.
	 */
	private OrdersBean ordersBean,newordersBean;
	private LinearLayout address_xuanze;
	private OrderAddressBean orderAddressBean;
	private RelativeLayout address_fuzhi;
	private LinearLayout paylayout, cancellayout, deletelayout;
	private String orderid;
	/**
	 * Footer row appended to the goods list. It holds the total, the date rows and the delivery
	 * type, so those views are looked up inside it rather than in the activity.
	 */
	private View footer;

	private CustomDialog customDialog = null;
	private String sign = "";
	/**
	 * Non-empty when the caller wants this screen to lead back to MainActivity's My page instead
	 * of just finishing.
	 */
	private String goMain= "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder_detail);
		// Inflated before findViews, because findViews looks up the footer's TextViews inside it.
		footer = LayoutInflater.from(this).inflate(R.layout.activity_list_footer_view, null);
        Intent intent = getIntent();
		orderid = intent.getStringExtra("orderid");
		// Without this extra, goMain stays empty, so Back and the title bar simply finish the
		// screen.
		if (intent.hasExtra("goMain")){
			goMain = intent.getStringExtra("goMain");
		}
		findViews();
		getList();
		setViewListener();
	}

	/**
	 * Requests the order by orderid; onSuccess renders the reply under ORDER_GETBYID.
	 */
	private void getList() {
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("orderid", orderid)
				.build();
		new OkHttpUtils(this, NetWorkAction.ORDER_GETBYID, body).post();

	}

	private void setViewListener() {
		id_linear1.setOnClickListener(this);
		deletebtn.setOnClickListener(this);
		cancelbtn.setOnClickListener(this);
		paybtn.setOnClickListener(this);
		paycancelbtn.setOnClickListener(this);
		address_fuzhi.setOnClickListener(this);
	}

	private void findViews() {
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
		title.setText("订单详情");
		address_xuanze = (LinearLayout) findViewById(R.id.layout_address);
		address_fuzhi = (RelativeLayout) findViewById(R.id.layout_address_content);
		receiver_name = (TextView) findViewById(R.id.myorders_detail_receivername);
		receiver_phone = (TextView) findViewById(R.id.myorders_detail_receiverphone);
		receiver_address = (TextView) findViewById(R.id.myorders_detail_receiveraddress);
		ordernumber = (TextView) findViewById(R.id.text_ordernumber);
		orderstatus = (TextView) findViewById(R.id.text_status);
		totalmoney = (TextView) footer.findViewById(R.id.text_totalmoney);
		createTip = (TextView) footer.findViewById(R.id.create_time_tip);
		createTime = (TextView) footer.findViewById(R.id.create_time);
		payTip = (TextView) footer.findViewById(R.id.pay_time_tip);
		payTime = (TextView) footer.findViewById(R.id.pay_time);
		sendTip = (TextView) footer.findViewById(R.id.send_time_tip);
		sendTime = (TextView) footer.findViewById(R.id.send_time);
		sendType = (TextView) footer.findViewById(R.id.text_sendType);

		paylayout = (LinearLayout) findViewById(R.id.layout_pay_order);
		cancellayout = (LinearLayout) findViewById(R.id.layout_cancel_order);
		deletelayout = (LinearLayout) findViewById(R.id.layout_deleteorder);
		deletebtn = (Button) findViewById(R.id.button_delete_order);
		cancelbtn = (Button) findViewById(R.id.button_cancel_order);
		paycancelbtn = (Button) findViewById(R.id.button_paycancel_order);
		paybtn = (Button) findViewById(R.id.button_pay_order);

		listView = (NoScrollListView) findViewById(R.id.myorders_detail_listview);

	}

	//取消订单
	public void changeOrder(String orderid, String status) {
		// Posts a new status for the order. The dialog and the PAY_CANCELPAYACCOUNT reply both
		// pass "-1", and a successful ORDER_MODIFY finishes the screen.
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("orderid", orderid)
				.add("status", status)
				.build();
		new OkHttpUtils(this, NetWorkAction.ORDER_MODIFY, body).post();

	}

	//删除订单
	public void deleteOrder(String orderid){
		// onSuccess shows the delete row for status "-1". A successful delete shows a toast and
		// closes this screen.
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("orderid", orderid)
				.build();
		new OkHttpUtils(this, NetWorkAction.ORDER_DELETE, body).post();
	}

	//取消已支付的订单
	public void cancelPayAccount(String account, String orderNo, String orderType) {
		// Called from the cancel dialog for orders with status "1", with the order total as
		// account and "1" as ordertype. Its success triggers the status change to "-1".
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("account", account)
				.add("orderNo", orderNo)
				.add("ordertype", orderType)
				.build();
		new OkHttpUtils(this, NetWorkAction.PAY_CANCELPAYACCOUNT, body).post();
	}

	//修改地址
	private void modifyAddress(String addressId) {
		// Sends the picked address id for the current order. The new address appears on screen
		// only after the server replies.
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("orderid",orderid)
				.add("addressid",addressId)
				.build();
		new	OkHttpUtils(this, NetWorkAction.ORDER_MODIFYADDRESS,body).post();
	}

	public void showCancelDialog(final OrdersBean ordersBean) {
		// Stores the passed order in the field, so the confirm handler below acts on the same
		// order the button was pressed for.
		sign=ordersBean.getStatus();
		this.ordersBean = ordersBean;
		customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_checkupdate, null);
		customDialog.setContentView(view);
		View view2 = view.findViewById(R.id.view2);
		TextView id_title =  (TextView)view.findViewById(R.id.id_title);
		TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
		Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
		Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
		// Reuses the update-check dialog layout and hides view2 and the title to make it a yes/no
		// prompt.
		view2.setVisibility(View.GONE);
		id_title.setVisibility(View.GONE);
		tvContent.setText("是否取消订单");
		tvContent.setGravity(Gravity.CENTER);
		cancleBut.setVisibility(View.VISIBLE);
		cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
		okBut.setText("确认");
		okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
		okBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An order with status "1" first goes through PAY_CANCELPAYACCOUNT; any other
				// status is changed straight to "-1".
				if(ordersBean.getStatus().equals("1")){
					cancelPayAccount(ordersBean.getTotalprice(),ordersBean.getOrderno(),"1");
				}else{
					changeOrder(ordersBean.getId(),"-1");
				}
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
		// Makes the dialog not cancelable, so the Back key cannot dismiss it; its buttons close it
		// instead.
		customDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_linear1:
            // Without goMain, the title-bar back just closes the screen; otherwise it goes to
            // MainActivity, as the Back key does.
            if (TextUtils.isEmpty(goMain)){
                finish();
            }else{
                onBackClickListener();
            }
			break;
		case R.id.button_delete_order:
			deleteOrder(orderid);
			break;
		// Both cancel buttons open the same prompt, and the prompt uses the status to decide
		// whether the payment must be undone first.
		case R.id.button_paycancel_order:
			showCancelDialog(ordersBean);
			break;
		case R.id.button_cancel_order:
			showCancelDialog(ordersBean);
			break;
		case R.id.button_pay_order:
			Intent payIntent = new Intent(this, ActivityPayCenter.class);
			String totalPriceMoney = ordersBean.getTotalprice();
			// An empty total is left out of the intent; otherwise the text is parsed, so "12.50"
			// becomes 12.5.
			if (!TextUtils.isEmpty(totalPriceMoney)){
				payIntent.putExtra("totalPriceMoney", Double.parseDouble(totalPriceMoney));
			}
			payIntent.putExtra("orderNumberStr", ordersBean.getOrderno());
			payIntent.putExtra("orderId", ordersBean.getId());
			this.startActivity(payIntent);
			break;
		case R.id.layout_address_content:
			// The address can be changed only once the order is in and while its status is "0" or "1".
			if (ordersBean != null && (ordersBean.getStatus().equals("1")||ordersBean.getStatus().equals("0"))) {
				Intent intent = new Intent(this,ActivitySelectAddress.class);
				intent.putExtra("compage","orderDetail");
				startActivityForResult(intent, 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the address picker launched from onClick; only result code 100
		// counts as a pick.
		if (requestCode == 100 && resultCode == 100) {
			orderAddressBean = (OrderAddressBean) data.getExtras().getSerializable("address");
			newordersBean = new OrdersBean();
			newordersBean.setTruename(orderAddressBean.getTruename());
			newordersBean.setMobile(orderAddressBean.getMobile());
			newordersBean.setProvince(orderAddressBean.getProvince());
			newordersBean.setCity(orderAddressBean.getCity());
			newordersBean.setDistrict(orderAddressBean.getDistrict());
			newordersBean.setAddress(orderAddressBean.getAddress());
			// The address id is stored in the bean's id field and then sent as the addressid
			// parameter.
			newordersBean.setId(orderAddressBean.getId());
			modifyAddress(newordersBean.getId());
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		switch (action) {
		case ORDER_GETBYID:
			list.clear();
			Type listType = new TypeToken<ArrayList<OrdersBean>>() {
			}.getType();
			// parserJson2List assigns a new list, so the clear above only empties the old
			// instance.
			list = JsonHelper.parserJson2List(json, listType);
			// An empty reply leaves the screen unfilled.
			if (list.size() > 0) {
				ordersBean = list.get(0);
				adapterOrdersGoods = new AdapterOrdersDetailGoods(this, ordersBean.getDetail());
				listView.addFooterView(footer);
				listView.setAdapter(adapterOrdersGoods);
				Utility.setListViewHeightBasedOnChildren(listView);
				ordernumber.setText(ordersBean.getOrderno());
				// Each status sets a label and one action row: "-1" cancelled shows delete, "0"
				// awaiting payment shows pay, "1" awaiting shipment shows cancel, and "2" awaiting
				// receipt and "3" completed show none. Any other value leaves the label and rows
				// untouched.
				if (ordersBean.getStatus().equals("-1")){
					orderstatus.setText("已取消");
					paylayout.setVisibility(View.GONE);
					cancellayout.setVisibility(View.GONE);
					deletelayout.setVisibility(View.VISIBLE);
				}else if(ordersBean.getStatus().equals("0")){
					orderstatus.setText("待付款");
					paylayout.setVisibility(View.VISIBLE);
					cancellayout.setVisibility(View.GONE);
					deletelayout.setVisibility(View.GONE);
				}else if(ordersBean.getStatus().equals("1")){
					orderstatus.setText("待发货");
					paylayout.setVisibility(View.GONE);
					cancellayout.setVisibility(View.VISIBLE);
					deletelayout.setVisibility(View.GONE);
				}else if(ordersBean.getStatus().equals("2")){
					orderstatus.setText("待收货");
					paylayout.setVisibility(View.GONE);
					cancellayout.setVisibility(View.GONE);
					deletelayout.setVisibility(View.GONE);
				}else if(ordersBean.getStatus().equals("3")){
					orderstatus.setText("已完成");
					paylayout.setVisibility(View.GONE);
					cancellayout.setVisibility(View.GONE);
					deletelayout.setVisibility(View.GONE);
				}
				if(ordersBean.getCreateddate()!= null) {
					createTime.setVisibility(View.VISIBLE);
					createTip.setVisibility(View.VISIBLE);
					createTime.setText(ordersBean.getCreateddate());
				}else {
					createTime.setVisibility(View.GONE);
					createTip.setVisibility(View.GONE);
				}
				// The pay date needs a numeric status of at least 1 and the send date at least 2,
				// so "-1" hides both. For example, status "1" with a pay date shows the pay row
				// but not the send row.
				if(ordersBean.getPaiddate()!=null && Integer.parseInt(ordersBean.getStatus()) >= 1){
					payTip.setVisibility(View.VISIBLE);
					payTime.setVisibility(View.VISIBLE);
					payTime.setText(ordersBean.getPaiddate());
				}else {
					payTip.setVisibility(View.GONE);
					payTime.setVisibility(View.GONE);
				}
				if(ordersBean.getSenddate()!=null && Integer.parseInt(ordersBean.getStatus()) >= 2){
					sendTime.setVisibility(View.VISIBLE);
					sendTip.setVisibility(View.VISIBLE);
					sendTime.setText(ordersBean.getSenddate());
				}else {
					sendTime.setVisibility(View.GONE);
					sendTip.setVisibility(View.GONE);
				}
				totalmoney.setText("¥"+ordersBean.getTotalprice());
				// Delivery type "0" is door delivery, "1" is express shipping, and any other value
				// is self pickup.
				if(ordersBean.getSendtype().equals("0")){
                    sendType.setText("送货上门");
                }else if (ordersBean.getSendtype().equals("1")){
                    sendType.setText("快递托运");
                }else {
                    sendType.setText("上门自取");
                }
				receiver_name.setText(ordersBean.getTruename());
				receiver_phone.setText(ordersBean.getMobile());
				receiver_address.setText(ordersBean.getProvince()+ordersBean.getCity()+ordersBean.getDistrict()+ordersBean.getAddress());
			}

			break;
		case ORDER_MODIFY:
			MyToast.showText("取消订单");
			finish();
			break;
		case ORDER_DELETE:
			MyToast.showText("删除订单");
			finish();
			break;
		case PAY_CANCELPAYACCOUNT:
			// The payment was undone, so the order is now marked cancelled; the ORDER_MODIFY reply
			// then closes the screen.
			changeOrder(ordersBean.getId(),"-1");
			break;
		case ORDER_MODIFYADDRESS:
			// The picked address is shown only once the server has accepted it.
			receiver_name.setText(newordersBean.getTruename());
			receiver_phone.setText(newordersBean.getMobile());
			receiver_address.setText(newordersBean.getProvince()+newordersBean.getCity()+newordersBean.getDistrict()+newordersBean.getAddress());
			break;
		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		// Failures get only the base-class handling; nothing here retries the request.
		super.onFail(action, json);
	}

	//返回到主页
    private void onBackClickListener() {
        // SINGLE_TOP with CLEAR_TOP reuses a MainActivity already in the task and removes the
        // activities above it. currentPage asks it to show the My page, and then this screen
        // finishes.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("currentPage", MainActivity.PAGE_MY);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
        // With goMain set, Back returns to MainActivity and is consumed.
        if (TextUtils.isEmpty(goMain) || keyCode != KeyEvent.KEYCODE_BACK){
             // Without goMain, or for any key other than Back, the default key handling decides
             // the result.
             super.onKeyDown(keyCode, event);
             handled = super.onKeyDown(keyCode, event);
        }else {
            onBackClickListener();
            handled = true;
        }
        return handled;
    }
}
