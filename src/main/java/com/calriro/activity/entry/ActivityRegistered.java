/*
 * Registers a new account from a mobile number, an SMS code and a password, then offers to set a
 * payment password. A watcher on the mobile field enables the submit button, and checkTextNull
 * validates the form and copies the fields into the str* members that later requests reuse. After
 * REGISTERED succeeds, the returned user is stored and a dialog either opens ActivityPayPwd or
 * posts the login password as the payment password; that request's success leads to MainActivity.
 * This activity is the click listener for its own views and for the dialog's buttons.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.activity.MainApplication;
import com.calriro.beans.UserInfoBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.DynamicCountDownTimerUtil;
import com.calriro.utils.FormatTools;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.calriro.views.CustomDialog;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * 注册界面
 * */
public class ActivityRegistered extends ActivityBase implements View.OnClickListener {

	private TextView id_title;
	private TextView id_gologin;
	private ImageView id_agreementBox;
	private TextView id_agreement;
	private LinearLayout id_linear1;
	private EditText id_mobile;
	private EditText id_codes;
	private EditText id_password1;
	private EditText id_password2;
	private Button id_butCodes;
	private Button id_butOut;


	/**
	 * Kept so that onDestroy can dismiss the dialog if it is still showing.
	 */
	private CustomDialog customDialog = null;

	/**
	 * Filled by checkTextNull; the SET_PAY_PWD request sent from the dialog reuses strPassword1
	 * and strPassword2 from the registration.
	 */
	private String strMobile = "";
	private String strCodes = "";
	private String strPassword1 = "";
	private String strPassword2 = "";
	/**
	 * Toggled by the agreement image: 0 shows check_box_pre and 1 shows check_box. checkTextNull
	 * rejects the form while the value is 1.
	 */
	private int agreementBox = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered);
		initView();
		initData();
	}

	private void initView() {
		id_title = (TextView) findViewById(R.id.id_title);
		id_gologin = (TextView) findViewById(R.id.id_gologin);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_mobile = (EditText) findViewById(R.id.id_mobile);
		id_codes = (EditText) findViewById(R.id.id_codes);
		id_password1 = (EditText) findViewById(R.id.id_password1);
		id_password2 = (EditText) findViewById(R.id.id_password2);
		id_butCodes = (Button) findViewById(R.id.id_butCodes);
		id_butOut = (Button) findViewById(R.id.id_butOut);
		id_agreementBox = (ImageView) findViewById(R.id.id_agreementBox);
		id_agreement = (TextView) findViewById(R.id.id_agreement);

		id_mobile.addTextChangedListener(new EditTextWatcher());

		id_gologin.setOnClickListener(this);
		id_linear1.setOnClickListener(this);
		id_butOut.setOnClickListener(this);
		id_butCodes.setOnClickListener(this);
		id_agreementBox.setOnClickListener(this);
		id_agreement.setOnClickListener(this);
		id_title.setText(getString(R.string.registered_text));
	}

	private void initData() {
	}



	/**
	 * Checks run in a fixed order and only the first problem is toasted. Example: a malformed
	 * mobile with an empty code shows only the format message. Returns true only when every check
	 * passes.
	 */
	private boolean checkTextNull(){
		boolean flag = false;
		strMobile = id_mobile.getText().toString().trim();
		strCodes = id_codes.getText().toString().trim();
		strPassword1 = id_password1.getText().toString().trim();
		strPassword2 = id_password2.getText().toString().trim();
		if(strMobile.equals("")){
			MyToast.showText("手机号码不能为空..");
		}else if(!FormatTools.isMobileNO(strMobile)){
			MyToast.showText("手机号码格式不正确..");
		}else if(strCodes.equals("")){
			MyToast.showText("验证码不能为空..");
		}else if(strPassword1.equals("")){
			MyToast.showText("密码不能为空..");
		}else if(!strPassword1.equals(strPassword2)){
			MyToast.showText("两次输入的密码不一致..");
		}else if(agreementBox==1){
			MyToast.showText("请勾选会员注册服务协议..");
		}else{
			flag = true;
		}
		return flag;
	}



	@Override
	public void onClick(View v) {
		// Cases that navigate set intent, and the single startActivity at the end launches it; the
		// other cases leave it null.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.id_gologin:
				finish();
				break;
			case R.id.id_linear1:
				finish();
				break;
			case R.id.id_agreementBox:
				if(agreementBox==0){
					agreementBox = 1;
					id_agreementBox.setBackgroundResource(R.drawable.check_box);
				}else{
					agreementBox = 0;
					id_agreementBox.setBackgroundResource(R.drawable.check_box_pre);
				}
				break;
			case R.id.id_agreement:
				intent = new Intent(this,ActivityAgreement.class);
				break;
			case R.id.id_butCodes:
				// Only emptiness is checked here; the mobile format is checked at submit.
				String strMobiles = id_mobile.getText().toString().trim();
				if(strMobiles.equals("")){
					MyToast.showText("请先输入手机号码..");
				}else{
					//(注册)获取短信验证码
					RequestBody requestBody0 = new FormEncodingBuilder().add("mobile",strMobiles).build();
					new OkHttpUtils(this, NetWorkAction.GET_CODES1,requestBody0).post();
				}
				break;
			// This case and the next come from the dialog built in showDialog. This button is
			// labelled "去设置" and opens ActivityPayPwd.
			case R.id.dialog_update_cancle:
				intent = new Intent(this,ActivityPayPwd.class);
				break;
			// The button labelled "取消" posts the registration password as both payment password
			// fields, matching the dialog text that the login password otherwise serves as the
			// trade password; success then runs JumpMain.
			case R.id.dialog_update_confirm:
				RequestBody requestBody1 = new FormEncodingBuilder()
						.add("key", UserInfoTools.getJpushalias())
						.add("password",strPassword1)
						.add("repassword", strPassword2)
						.build();
				new OkHttpUtils(this, NetWorkAction.SET_PAY_PWD, requestBody1)
						.post();
				break;
			case R.id.id_butOut:
				if(checkTextNull()){
					//注册
					RequestBody requestBody = new FormEncodingBuilder()
							.add("mobile", strMobile)  //手机号
							.add("password", strPassword1) //密码
							.add("repassword", strPassword2) //重复密码
							.add("identifycode", strCodes)  //验证码
							.build();
					new OkHttpUtils(this, NetWorkAction.REGISTERED, requestBody)
							.post();
				}
				break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(NetWorkAction action, String response) {
		super.onSuccess(action, response);
		switch (action) {
			case GET_CODES1:
				// The countdown on the code button starts only after the server accepts the
				// request, and the returned IdentifyCode is filled into the code field.
				DynamicCountDownTimerUtil.startDynamicCountDownTimer(id_butCodes);//倒计时
				String strCode = JsonHelper.getJSONValueByKey(response,"IdentifyCode");
				id_codes.setText(strCode);
				break;
			case REGISTERED:
				// The user is stored before showDialog, which reads the user id back through
				// UserInfoTools and shows nothing if it is empty.
				UserInfoBean userInfoBean = JsonHelper.parserJson2Object(response, UserInfoBean.class);
				UserInfoTools.setUserInfoBean(MainApplication.mContext, userInfoBean);
				showDialog();
				break;
			case SET_PAY_PWD:
				JumpMain();
				break;

		}
	}

	/**
	 * 弹窗显示
	 */
	private void showDialog() {
		if (!UserInfoTools.getUserId().equals("")) {
			customDialog = new CustomDialog(this, R.style.CustomerDialog);
			final View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_checkupdate, null);
			customDialog.setContentView(view);
			TextView id_title = (TextView) view.findViewById(R.id.id_title);
			TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
			id_title.setText("设置交易密码");
			Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
			Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
			cancleBut.setVisibility(View.VISIBLE);
			cancleBut.setText("去设置");
			okBut.setText("取消");
			tvContent.setText("登录成功，是否设置交易密码？若不设置，则登录密码即为您的交易密码");

			cancleBut.setOnClickListener(this);
			okBut.setOnClickListener(this);

			customDialog.show();
			// With setCancelable(false), back and outside touches are ignored, so the dialog
			// closes only through one of its two buttons.
			customDialog.setCancelable(false);//点击外部不可关闭
		}
	}

	@Override
	public void onFail(NetWorkAction action, String response) {
		super.onFail(action, response);
		MyToast.showText(response);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (customDialog != null) {
			customDialog.dismiss();
		}
	}

	private void JumpMain(){
		// Saves the cart count from the stored user, then clears back to MainActivity.
		UtilsTools.setCartnum(this,UserInfoTools.getCartnum());
		Intent intent = new Intent(this,MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Each edit of the mobile field enables the submit button, and an empty result disables it, so
	 * the button tracks only that field.
	 */
	private class EditTextWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			id_butOut.setBackgroundResource(R.drawable.but_on);
			id_butOut.setEnabled(true);
			id_butOut.setClickable(true);
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		public void afterTextChanged(Editable s) {
			if (s.toString().equals("")) {
				id_butOut.setBackgroundResource(R.drawable.but_on_gray);
				id_butOut.setEnabled(false);
				id_butOut.setClickable(false);
			}
		}
	}
}
