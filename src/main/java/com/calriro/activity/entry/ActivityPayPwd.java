/*
 * Lets a signed-in user set a payment password by reading two password fields, posting them as a
 * SET_PAY_PWD form and, on success, returning to MainActivity. A text watcher on the first field
 * keeps the submit button enabled only while that field has text. The second field is checked only
 * when the button is pressed. Network replies come back through the onSuccess and onFail overrides
 * of ActivityBase, keyed by NetWorkAction.
 */
package com.calriro.activity.entry;

import android.content.Intent;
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
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * 设置支付密码
 */
public class ActivityPayPwd extends ActivityBase implements View.OnClickListener {

    private TextView id_title;
    private LinearLayout  id_linear1;
    private EditText id_payPwd1;
    private EditText id_payPwd2;
    private Button id_butOut;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        initView();
        initData();
    }

    private void initView() {
        id_title = (TextView) findViewById(R.id.id_title);
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        id_payPwd1 = (EditText) findViewById(R.id.id_payPwd1);
        id_payPwd2 = (EditText) findViewById(R.id.id_payPwd2);
        id_butOut = (Button) findViewById(R.id.id_butOut);

        // Starts disabled so an empty form can't be submitted; the watcher on id_payPwd1 turns it
        // on at the first edit.
        id_butOut.setEnabled(false);
        id_butOut.setClickable(false);

        id_linear1.setOnClickListener(this);
        id_butOut.setOnClickListener(this);
        // Only the first field is watched, so the button state follows id_payPwd1 alone; an empty
        // second field is caught in onClick instead.
        id_payPwd1.addTextChangedListener(new EditTextWatcher());
    }

    private void initData() {
        id_title.setText("设置支付密码");
    }





    /**
     * beforeTextChanged enables the button on every edit, and afterTextChanged disables it again
     * if the result is empty. Example: deleting the last character of "1" first enables the
     * button, then sees "" and greys it out; typing into an empty field leaves it enabled.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_linear1:
                finish();
                break;
            case R.id.id_butOut:
                // Both values are trimmed, so a field of only spaces counts as empty; whether the
                // two match is not checked here, both are sent as password and repassword.
                String paypwd1 = id_payPwd1.getText().toString().trim();
                String paypwd2 = id_payPwd2.getText().toString().trim();

                if(paypwd1.equals("") || paypwd2.equals("")) {
                    MyToast.showText("支付密码不能为空..");
                    // Leaves the switch, so no request is posted.
                    break;
                }

                RequestBody requestBody1 = new FormEncodingBuilder()
                        .add("key", UserInfoTools.getJpushalias())
                        .add("password", paypwd1)
                        .add("repassword", paypwd2)
                        .build();
                new OkHttpUtils(this, NetWorkAction.SET_PAY_PWD, requestBody1)
                        .post();

                break;

        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String response) {
        super.onSuccess(action, response);
        switch (action) {
            case SET_PAY_PWD:
                // With SINGLE_TOP and CLEAR_TOP, an existing MainActivity in the task is reused
                // and the activities above it are closed; finish then removes this screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }

    @Override
    public void onFail(NetWorkAction action, String response) {
        super.onFail(action, response);
        // The toast shows the response text of the failed call.
        MyToast.showText(response);
    }
}
