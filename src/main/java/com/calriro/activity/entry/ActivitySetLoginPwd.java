/*
 * Lets the user reset a login password by phone. The code button posts the trimmed phone number to
 * request a verification code; on success it starts a countdown on that button and fills the
 * returned IdentifyCode into the code field. The submit button first runs checkTextNull, which
 * copies all four inputs into the string fields, and only then posts them to the password action,
 * so those fields hold the values of the last validation. Any server failure is shown as a toast;
 * a successful reset shows the response and closes the screen.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.DynamicCountDownTimerUtil;
import com.calriro.utils.FormatTools;
import com.calriro.utils.MyToast;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * 设置密码
 */
public class ActivitySetLoginPwd extends ActivityBase implements View.OnClickListener{

    private TextView id_title; //标题
    private LinearLayout id_linear1;  //返回
    private Button id_butCodes;   //获取验证码
    private Button id_change_but_out; //更改并退出
    private EditText id_usernum;
    private EditText id_codes;
    private EditText id_change_pwd1;
    private EditText id_change_pwd2;

    /**
     * Filled only by checkTextNull, just before the reset request is built; empty until then.
     */
    private String strMobile="";
    private String strCodes="";
    private String strPassword1="";
    private String strPassword2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_loginpwd);

        initView();
        initData();
    }

    private void initView() {
        id_title= (TextView) findViewById(R.id.id_title);
        id_linear1= (LinearLayout) findViewById(R.id.id_linear1);
        id_change_but_out= (Button) findViewById(R.id.id_change_but_out);
        id_usernum= (EditText) findViewById(R.id.id_usernum);
        id_codes= (EditText) findViewById(R.id.id_codes);
        id_change_pwd1= (EditText) findViewById(R.id.id_change_pwd1);
        id_change_pwd2= (EditText) findViewById(R.id.id_change_pwd2);
        id_butCodes= (Button) findViewById(R.id.id_butCodes);

        id_linear1.setOnClickListener(this);
        id_change_but_out.setOnClickListener(this);
        id_butCodes.setOnClickListener(this);

        id_title.setText(getString(R.string.set_text));

        // The watcher toggles the submit button from the phone field alone; the code and password
        // fields do not affect it.
        id_usernum.addTextChangedListener(new EditTextWatcher());
    }

    private void initData(){

    }

    @Override
    public void onClick(View v) {
        RequestBody requestBody;
        switch (v.getId()){
            case R.id.id_linear1:
                finish();
                break;

            case R.id.id_butCodes:
                String strMobiles=id_usernum.getText().toString().trim();
                // Only emptiness is checked here; the format check in checkTextNull is not applied
                // before requesting a code.
                if (!strMobiles.equals("")){
                    requestBody=new FormEncodingBuilder()
                            .add("mobile",strMobiles)
                            .build();
                    new OkHttpUtils(this, NetWorkAction.GET_CODES2,requestBody).post();
                }else{
                    MyToast.showText("请先输入手机号码..");
                }
                break;

            case R.id.id_change_but_out:
                if (checkTextNull()){
                    requestBody=new FormEncodingBuilder()
                            .add("mobile",strMobile)
                            .add("password",strPassword1)
                            .add("repassword",strPassword2)
                            .add("identifycode",strCodes)
                            .build();
                    new OkHttpUtils(this, NetWorkAction.GET_PWD,requestBody).post();
                }
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        switch (action){
            case GET_PWD:
                // The raw response body is shown as the toast text, not a parsed message.
                MyToast.showText(json);
                finish();
                break;

            case GET_CODES2:
                //获取验证码倒计时
                DynamicCountDownTimerUtil.startDynamicCountDownTimer(id_butCodes);
                // The code returned by the server goes straight into the input, so the user need
                // not type it.
                String strCode= JsonHelper.getJSONValueByKey(json,"IdentifyCode");
                id_codes.setText(strCode);
                break;

        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        // Failures from both actions land here and show the raw response.
        MyToast.showText(json);
    }

    //检测文本不能为空
    private boolean checkTextNull(){
        // Values are trimmed, so input of only spaces counts as empty.
        strMobile=id_usernum.getText().toString().trim();
        strCodes=id_codes.getText().toString().trim();
        strPassword1=id_change_pwd1.getText().toString().trim();
        strPassword2=id_change_pwd2.getText().toString().trim();

        // Checks run in this order and only the first failure is reported; for example, an empty
        // code with mismatched passwords shows only the code message. An empty second password
        // with a non-empty first is caught by the mismatch check.
        if (strMobile.equals("")){
            MyToast.showText("手机号码不能为空..");
        }else if (!FormatTools.isMobileNO(strMobile)){
            MyToast.showText("手机号码格式不正确..");
        }else if (strCodes.equals("")){
            MyToast.showText("验证码不能为空..");
        }else if (strPassword1.equals("")){
            MyToast.showText("密码不能为空..");
        }else if (!strPassword1.equals(strPassword2)){
            MyToast.showText("两次输入的密码不一致..");
        }else{
            return true;
        }

        return false;
    }

    /**
     * 输入框变化
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before every edit, so any change first enables the button; afterTextChanged
            // then disables it again only if the field ended up empty. After each edit the button
            // is therefore enabled exactly when the phone field is non-empty.
            id_change_but_out.setBackgroundResource(R.drawable.but_on);
            id_change_but_out.setEnabled(true);
            id_change_but_out.setClickable(true);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Untrimmed text is checked, so a field holding only spaces keeps the button enabled.
            if(s.toString().equals("")) {
                id_change_but_out.setBackgroundResource(R.drawable.but_on_gray);
                id_change_but_out.setEnabled(false);
                id_change_but_out.setClickable(false);
            }
        }

    }
}
