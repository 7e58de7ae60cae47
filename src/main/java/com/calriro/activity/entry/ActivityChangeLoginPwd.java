/*
 * Changes the login password in two steps. The code button posts the stored mobile number with
 * GET_CODES2; on success it starts a countdown on that button and pre-fills the code field from
 * the response's IdentifyCode. The confirm button runs checkTextNull, which copies the trimmed
 * inputs into the str fields, and only if that passes posts them with CHANGE_PASS; a success shows
 * the response text and closes. The activity is its own click listener, and a shared TextWatcher
 * class toggles the confirm button as the three inputs are edited.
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
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

// Function : 修改登录密码
public class ActivityChangeLoginPwd extends ActivityBase implements
        View.OnClickListener {

    private LinearLayout id_linear1;
    private TextView id_title;
    private Button id_change_but_out;
    private TextView id_usernum;
    private EditText id_codes;
    private EditText id_change_pwd1, id_change_pwd2;
    private Button id_butCodes;

    /**
     * Snapshots of the trimmed inputs, written by checkTextNull and read when building the
     * CHANGE_PASS body, so they are current only right after a successful check.
     */
    private String strMobile = "";
    private String strCodes = "";
    private String strPassword1 = "", strPassword2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_loginpwd);
        initView();
        initData();
    }

    // 初始化View
    private void initView() {

        id_title = (TextView) findViewById(R.id.id_title);
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        id_change_but_out = (Button) findViewById(R.id.id_change_but_out);

        id_usernum = (TextView) findViewById(R.id.id_usernum);
        id_codes = (EditText) findViewById(R.id.id_codes);
        id_change_pwd1 = (EditText) findViewById(R.id.id_change_pwd1);
        id_change_pwd2 = (EditText) findViewById(R.id.id_change_pwd2);
        id_butCodes = (Button) findViewById(R.id.id_butCodes);

        id_linear1.setOnClickListener(this);
        id_change_but_out.setOnClickListener(this);
        id_butCodes.setOnClickListener(this);

        id_title.setText(getString(R.string.change_text));

        // The number comes from the stored user info, so both the code request and the format
        // check in checkTextNull use this value.
        id_usernum.setText(UserInfoTools.getMobile());

        id_codes.addTextChangedListener(new EditTextWatcher());
        id_change_pwd1.addTextChangedListener(new EditTextWatcher());
        id_change_pwd2.addTextChangedListener(new EditTextWatcher());

    }

    private void initData() {

    }



    // Function : 点击事件
    @Override
    public void onClick(View v) {

        OkHttpUtils okHttpUtils;
        RequestBody body;
        switch (v.getId()) {

            case R.id.id_linear1:
                finish();
                break;

            case R.id.id_change_but_out:// 确认修改

                if (checkTextNull()) {

                    // Both password copies are sent, even though checkTextNull has already
                    // required them to match.
                    body = new FormEncodingBuilder()
                            .add("key", UserInfoTools.getJpushalias())
                            .add("password", strPassword1)
                            .add("repassword", strPassword2)
                            .add("identifycode", strCodes).build();
                    okHttpUtils = new OkHttpUtils(
                            ActivityChangeLoginPwd.this,
                            NetWorkAction.CHANGE_PASS, body);
                    okHttpUtils.post();
                }
                break;

            case R.id.id_butCodes:// 获取验证码

                // Read back from the view that initView filled from the stored user info. If it is
                // empty, no request is sent and a toast asks for the number.
                String strMobiles = id_usernum.getText().toString().trim();
                if (!strMobiles.equals("")) {
                    body = new FormEncodingBuilder().add("mobile", strMobiles)
                            .build();
                    okHttpUtils = new OkHttpUtils(
                            ActivityChangeLoginPwd.this,
                            NetWorkAction.GET_CODES2, body);
                    okHttpUtils.post();
                } else {
                    MyToast.showText("请先输入手机号码..");
                }
                break;
            default:
                break;

        }
    }



    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        // Only the two actions this screen posts are handled; any other action passes through
        // without effect.
        switch (netWorkAction) {
            case CHANGE_PASS:// 确认修改密码
                MyToast.showText(result);
                finish();
                break;

            case GET_CODES2:// 获取验证码
                DynamicCountDownTimerUtil
                        .startDynamicCountDownTimer(id_butCodes);
                // Filling the code field fires the text watchers, so the confirm button ends up
                // enabled whenever the returned code is non-empty.
                id_codes.setText(JsonHelper.getJSONValueByKey(result,
                        "IdentifyCode"));
                break;

        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String result) {
        super.onFail(netWorkAction, result);
        MyToast.showText(result);
    }

    /**
     * Each input gets its own instance, but all of them drive the same confirm button: every edit
     * first enables it, then disables it if the edited field is now empty. The button state
     * therefore reflects only the most recently edited field. For example, clearing the first
     * password disables the button, and typing one digit into the code field enables it again, so
     * checkTextNull still validates everything on submit.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            id_change_but_out.setBackgroundResource(R.drawable.but_on);
            id_change_but_out.setEnabled(true);
            id_change_but_out.setClickable(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // EditText内容为空时，让确认按钮不可用
            if (s.toString().equals("")) {
                id_change_but_out.setBackgroundResource(R.drawable.but_on_gray);
                id_change_but_out.setEnabled(false);
                id_change_but_out.setClickable(false);
            }

        }

    }

    // Function : 判断输入的内容是否为空，手机号码格式是否正确，两次密码是否一致
    private boolean checkTextNull() {

        // Checks run in order and only the first failure is toasted. Because values are trimmed, a
        // password of only spaces counts as empty, and "abc" matches "abc ".
        boolean isOK = false;
        strMobile = id_usernum.getText().toString().trim();
        strCodes = id_codes.getText().toString().trim();
        strPassword1 = id_change_pwd1.getText().toString().trim();
        strPassword2 = id_change_pwd2.getText().toString().trim();

        if (strMobile.equals("")) {
            MyToast.showText("手机号码不能为空..");
        } else if (!FormatTools.isMobileNO(strMobile)) {
            MyToast.showText("手机号码格式不正确..");
        } else if (strCodes.equals("")) {
            MyToast.showText("验证码不能为空..");
        } else if (strPassword1.equals("")) {
            MyToast.showText("密码不能为空..");
        } else if (!strPassword1.equals(strPassword2)) {
            MyToast.showText("两次输入的密码不一致..");
        } else {
            isOK = true;
        }

        return isOK;
    }

}
