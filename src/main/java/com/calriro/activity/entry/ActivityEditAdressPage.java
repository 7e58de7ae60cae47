/*
 * Lets the user edit an existing delivery address that arrives in the launching intent under
 * "address". The form is prefilled from that bean, and the region field is filled from a wheel
 * picker dialog. Saving checks the four fields, splits the region text into province, city and
 * district, and posts the update. The province, city and district fields are shared between the
 * picker callback and the save path through setAddress, which always re-reads the region text
 * view. A successful response closes the page; a failure shows the returned text as a toast and
 * leaves the form open.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.beans.OrderAddressBean;
import com.calriro.dialogs.WheelPickerDialog;
import com.calriro.interfaces.SelectDataInterface;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class ActivityEditAdressPage extends ActivityBase implements View.OnClickListener {
	private LinearLayout id_linear1;
	private TextView tvPhoneTitle;
	private TextView tvAddressTitle;
	private TextView tvPersonTitle;
	private TextView tvProvinceTitle;
	private EditText edPerson;
	private EditText edPhone;
	private EditText edAddress;
	private TextView title;
	/**
	 * The address being edited; its id and isdefault values are sent back unchanged on save.
	 */
	private OrderAddressBean orderAddressBean;
	/**
	 * These three are filled by setAddress from the space-separated region text and start as empty
	 * strings.
	 */
	private String province = "";
	private String city = "";
	private String district = "";
	private Button saveButton;
	private SlecteDataInterfaceImp slecteDataInterfaceImp;
	/**
	 * Created on the first tap of the region field and reused for later taps.
	 */
	private WheelPickerDialog wheelPickerDialog;

	private TextView edProvince;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_adress_page);
		// getExtras() must be non-null and hold an OrderAddressBean under "address"; otherwise
		// this line or initDatas fails.
		orderAddressBean = (OrderAddressBean) getIntent().getExtras().getSerializable("address");
		// findView must run before initDatas, because initDatas writes into the views it looks up.
		findView();
		initDatas();
		setViewListenser();
	}

	private void setViewListenser() {
		saveButton.setOnClickListener(this);
	}

	private void initDatas() {
		title.setText("编辑收货地址");
		edPerson.setText(orderAddressBean.getTruename());
		edPhone.setText(orderAddressBean.getMobile());
		// Joins the three parts with single spaces, which is the format setAddress splits on.
		edProvince.setText(orderAddressBean.getProvince() + " " + orderAddressBean.getCity() + " " + orderAddressBean.getDistrict());
		edAddress.setText(orderAddressBean.getAddress());
	}

	private void findView() {
		tvPersonTitle = (TextView) findViewById(R.id.tv_add_new_person_title);
		// The red asterisk marks the field as required; the same markup is used for the three
		// titles below.
		tvPersonTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>收货人："));
		tvPhoneTitle = (TextView) findViewById(R.id.tv_add_new_phone_title);
		tvPhoneTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>手机号码："));
		tvProvinceTitle = (TextView) findViewById(R.id.tv_add_new_province_title);
		tvProvinceTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>省市区："));
		tvAddressTitle = (TextView) findViewById(R.id.tv_add_new_address_title);
		tvAddressTitle.setText(Html.fromHtml("<font color=\"#ff0000\">*</font>详细地址："));
		edPerson = (EditText) findViewById(R.id.edit_add_new_person);
		edPhone = (EditText) findViewById(R.id.edit_add_new_phone);
		edProvince = (TextView) findViewById(R.id.edit_add_new_province);
		edAddress = (EditText) findViewById(R.id.edit_add_new_address);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_linear1.setOnClickListener(this);
		edProvince.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.button_save_edit_address);
		title = (TextView) findViewById(R.id.id_title);
		slecteDataInterfaceImp = new SlecteDataInterfaceImp();
	}

	private void setAddress() {

		// For example, "P C D" gives three parts, while "P C" gives two parts and leaves district
		// empty.
		String[] data = edProvince.getText().toString().split(" ");

		if (data.length == 3) {
			province = data[0];
			city = data[1];
			district = data[2];
		} else {
			province = data[0];
			city = data[1];
			district = "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_linear1:
			// The header area closes the page without saving.
			finish();
			break;
		case R.id.edit_add_new_province:
			if (wheelPickerDialog == null) {
				wheelPickerDialog = new WheelPickerDialog(this, R.style.CustomWheelPickerDialog);
				// The listener is attached only once, when the dialog is created; later taps just
				// show the same instance again.
				wheelPickerDialog.setSelectDataInterface(slecteDataInterfaceImp);
				wheelPickerDialog.show();
			} else {
				wheelPickerDialog.show();
			}
			break;
		case R.id.button_save_edit_address:
			// 收货人
			if (edPerson.getText().toString().length() < 2) {
				MyToast.showText("收货人姓名至少含有两个字符");
				return;
			}
			// 手机
			if (edPhone.getText().toString().equals("")) {
				MyToast.showText("请输入手机号码");
				return;
			}

			// 省市区
			if (edProvince.getText().toString().equals("")) {
				MyToast.showText("请输入所在地");
				return;
			}
			// 地址
			if (edAddress.getText().toString().equals("")) {
				MyToast.showText("请输入详细地址");
				return;
			}

			// Re-splits the region text here, because the user may have saved without ever opening
			// the picker.
			setAddress();

			// The key comes from the stored user info, while addressid and isdefault come from the
			// original bean rather than the form.
			RequestBody requestBody = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
					.add("addressid", orderAddressBean.getId()).add("truename", edPerson.getText().toString())
					.add("mobile", edPhone.getText().toString()).add("province", province).add("city", city).add("district", district)
					.add("address", edAddress.getText().toString()).add("isdefault", orderAddressBean.getIsdefault()).build();
			new OkHttpUtils(this, NetWorkAction.USER_MODIFYADDRESS, requestBody).post();
			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(NetWorkAction netWorkAction, String json) {
		super.onSuccess(netWorkAction, json);
		Log.e("ActivityAddAdressPage", json);
		// Any success closes the page; the only request this screen sends is USER_MODIFYADDRESS.
		finish();
	}

	@Override
	public void onFail(NetWorkAction netWorkAction, String json) {
		super.onFail(netWorkAction, json);
		MyToast.showText(json);
	}

	/**
	 * 检测数据
	 */
	private boolean checkData() {
		boolean isComplete = false;
		String receivename = edPerson.getText().toString();
		
		return isComplete;
	}

	/**
	 * Receives the wheel picker's result and pushes it into the region field.
	 */
	private class SlecteDataInterfaceImp implements SelectDataInterface {

		@Override
		public String confirmSelectData(String string) {
			// An empty selection leaves the region text and the split fields untouched, but the
			// dialog is still closed below.
			if (!TextUtils.isEmpty(string)) {
				edProvince.setText(string);
				setAddress();
			}
			if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
				wheelPickerDialog.dismiss();
			}
			// Returns the selection exactly as received.
			return string;
		}

		@Override
		public void cancleSlecteData() {
			// Cancelling only closes the dialog and keeps the previous region.
			if (wheelPickerDialog != null && wheelPickerDialog.isShowing()) {
				wheelPickerDialog.dismiss();
			}
		}

	}
}
