/*
 * Lets the user change their nickname. The field starts with the current username as its hint, and
 * a clear icon shows while text is present. The confirm button checks the input and posts it as a
 * MODIFY_USERINFO form request. A successful reply is parsed into a UserInfoBean, stored through
 * UserInfoTools, and closes the screen; a failure shows the returned text in a toast.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.calriro.utils.FormatTools;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class ActivityModifyNickName extends ActivityBase{

	private TextView title;
	
	private LinearLayout id_linear1;
	
	private EditText nickname_edit;
	private ImageView clear_edit;
	
	private Button save_btn;
	
	/**
	 * The stripped nickname from the last confirm press; it is what gets sent to the server.
	 */
	private String tmpText;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifynickname);
		initViews();
	}
	
	private void initViews(){
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		
		title = (TextView) findViewById(R.id.id_title);
		title.setText("修改昵称");
		
		nickname_edit = (EditText) findViewById(R.id.nickname_edit);
		clear_edit = (ImageView) findViewById(R.id.clear_edit);
		save_btn = (Button) findViewById(R.id.confrim_btn);
		
		// The current username appears only as a grey hint, so the field itself starts empty.
		nickname_edit.setHint(UserInfoTools.getUsername());
		id_linear1.setOnClickListener(onClickListener);
		clear_edit.setOnClickListener(onClickListener);
		save_btn.setOnClickListener(onClickListener);
		nickname_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the field becomes empty, the clear icon hides and the hint is wiped too, so
				// the old username does not reappear as a hint after the user erases text.
				if(!s.toString().equals("")){
					clear_edit.setVisibility(View.VISIBLE);
				}else{    
					clear_edit.setVisibility(View.GONE);  
					nickname_edit.setHint("");
				}
			}
		});
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
 		@Override
		public void onClick(View arg0) {
 			switch (arg0.getId()) {
			case R.id.id_linear1://返回
				finish();
				break;
			// Does the same as emptying the field by hand: empties the text, drops the username
			// hint, and hides the icon.
			case R.id.clear_edit://清空
				nickname_edit.setText("");
				nickname_edit.setHint("");
				clear_edit.setVisibility(View.GONE);
				break;
			case R.id.confrim_btn://确定
				String temp = nickname_edit.getText().toString();
				// Matches any character that is not an ASCII letter, an ideograph in the
				// U+4E00–U+9FA5 range, an underscore or a hyphen.
				String regEx = "[^a-zA-Z\u4E00-\u9FA5_-]"; 
				// Removes every disallowed character. Comparing the result with the raw text then
				// shows whether anything was removed; for example, "ab1" becomes "ab".
				tmpText = temp.replaceAll(regEx, "");
				// The length limit is checked on the stripped text, as measured by
				// FormatTools.getStringLength, before the character check.
				if(FormatTools.getStringLength(tmpText) > 20){
					MyToast.showText("昵称在20个字符以内");
				    return;
				}
				// Any difference means at least one disallowed character was typed; the input is
				// rejected rather than silently sent in its stripped form.
				if(!tmpText.equals(temp)){
					MyToast.showText("昵称名只支持中英文、下划线");
					return;
				}
				// Comes last, so an all-invalid input such as "123" gets the character message,
				// not this one.
				if(TextUtils.isEmpty(tmpText)){
					MyToast.showText("请输入昵称");
					return;
				}
				// The "key" field carries the value from UserInfoTools.getJpushalias(), alongside
				// the new username.
				RequestBody requestBody = new FormEncodingBuilder()
										  .add("key", UserInfoTools.getJpushalias())
										  .add("username", tmpText)
										  .build();
				new OkHttpUtils(ActivityModifyNickName.this, NetWorkAction.MODIFY_USERINFO, requestBody).post();
				break;
 			default:
				break;
			}
		}
	}; 


	
	/**
	 * Does not look at netWorkAction; MODIFY_USERINFO is the only request this screen sends. The
	 * reply JSON replaces the stored user info before the screen closes, so the previous screen
	 * can read the new name.
	 */
	@Override
	public void onSuccess(NetWorkAction netWorkAction, String retString) {
		super.onSuccess(netWorkAction, retString);	
		UserInfoBean userInfoBean = JsonHelper.parserJson2Object(retString, UserInfoBean.class);
 		UserInfoTools.setUserInfoBean(MainApplication.mContext, userInfoBean);
		finish();
	}
	

	@Override
	public void onFail(NetWorkAction netWorkAction, String retString) {
		super.onFail(netWorkAction, retString);
		// Shows the failure text as given, and the screen stays open so the user can edit and
		// retry.
		MyToast.showText(retString);		
	}
	
}
