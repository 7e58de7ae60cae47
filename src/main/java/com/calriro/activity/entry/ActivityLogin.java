/*
 * Logs the user in with a mobile number and password. On success it stores the returned user info,
 * updates the cart count, sets the user's JPush alias and goes to MainActivity. The login button
 * starts disabled and is switched on and off by a watcher on the username field only. Both the
 * header area and the hardware back key also go to MainActivity rather than just closing. The
 * register and forgot-password links open their own screens.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calriro.activity.ActivityBase;
import com.calriro.activity.MainApplication;
import com.calriro.beans.UserInfoBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.Set;

public class ActivityLogin extends ActivityBase implements View.OnClickListener {
	private TextView id_title;
	private EditText id_username;
	private EditText id_password;
	private LinearLayout id_linear1;
	private Button id_butLogin;
	private TextView id_accountNumber;// 立即注册
	private TextView id_getPassword;// 获取密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		id_title = (TextView) findViewById(R.id.id_title);
		id_username = (EditText) findViewById(R.id.id_username);
		id_password = (EditText) findViewById(R.id.id_password);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		id_butLogin = (Button) findViewById(R.id.id_butLogin);
		id_accountNumber = (TextView) findViewById(R.id.id_accountNumber);
		id_getPassword = (TextView) findViewById(R.id.id_getPassword);

		id_username.addTextChangedListener(new EditTextWatcher());
		// The button stays disabled until the username field gets text.
		id_butLogin.setEnabled(false);
		id_butLogin.setClickable(false);
		id_butLogin.setOnClickListener(this);
		id_linear1.setOnClickListener(this);
		id_accountNumber.setOnClickListener(this);
		id_getPassword.setOnClickListener(this);
	}

	private void initData() {
		id_title.setText(getString(R.string.login_but));
	}

	@Override
	public void onClick(View v) {
		// Only the two link cases set intent; login and back leave it null, so the check below
		// starts nothing for them.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_linear1:// 返回
			JumpMain();
			break;
		case R.id.id_butLogin:
			// Both values are trimmed; the password field has no emptiness check before sending.
			RequestBody requestBody = new FormEncodingBuilder().add("mobile", id_username.getText().toString().trim())
					.add("pwd", id_password.getText().toString().trim()).build();
			new OkHttpUtils(this, NetWorkAction.LOGIN, requestBody).post();
			break;
		case R.id.id_accountNumber:
			intent = new Intent(this, ActivityRegistered.class);
			break;

		case R.id.id_getPassword:
			intent = new Intent(this, ActivitySetLoginPwd.class);
			break;

		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(NetWorkAction netWorkAction, String json) {
		super.onSuccess(netWorkAction, json);
		// The whole response is parsed as the user bean and stored before the cart count and alias
		// calls below.
		UserInfoBean userInfoBean = JsonHelper.parserJson2Object(json, UserInfoBean.class);
		UserInfoTools.setUserInfoBean(MainApplication.mContext, userInfoBean);
		UtilsTools.setCartnum(this, UserInfoTools.getCartnum());
		// The callback ignores the alias result.
		JPushInterface.setAlias(this, userInfoBean.getJpushalias(), new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
			}
		});

		JumpMain();
	}

	@Override
	public void onFail(NetWorkAction netWorkAction, String json) {
		super.onFail(netWorkAction, json);
		MyToast.showText(json);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking repeat count 0 means a held back key triggers JumpMain only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			JumpMain();
		}
		return false;
	}

	/**
	 * 跳转到首页
	 */
	private void JumpMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// The slide transition must follow startActivity to apply to this switch.
		ActivityLogin.this.overridePendingTransition(R.anim.slide_left_on, R.anim.slide_right_on);
		// Finishing removes the login screen, so back from the main screen does not return here.
		finish();
	}

	/**
	 * 判断文本框是够输入
	 */
	private class EditTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Runs before every edit, so any change enables the button; afterTextChanged then
			// turns it off again if the field ends up empty, for example when deleting the last
			// character.
			id_butLogin.setBackgroundResource(R.drawable.but_on);
			id_butLogin.setEnabled(true);
			id_butLogin.setClickable(true);
			id_accountNumber.setTextColor(getResources().getColor(R.color.home_bg));
			id_getPassword.setTextColor(getResources().getColor(R.color.black));
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().equals("")) {
				id_butLogin.setBackgroundResource(R.drawable.but_on_gray);
				id_butLogin.setEnabled(false);
				id_butLogin.setClickable(false);
				id_accountNumber.setTextColor(getResources().getColor(R.color.home_bg));
				id_getPassword.setTextColor(getResources().getColor(R.color.home_bg));
			}
		}

	}
}
