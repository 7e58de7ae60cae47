/*
 * Lets the user exchange points. The screen shows the value from UserInfoTools.getForzen, posts
 * the typed amount with NetWorkAction.PAY_REPOINTS, and on success replaces the stored user info
 * with the response and closes. The title bar row and the confirm button share one click listener,
 * which either finishes the screen or submits the amount. This screen issues only one request, so
 * onSuccess treats every response as the updated user record.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.activity.MainApplication;
import com.calriro.beans.UserInfoBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

// Function : 兑换积分
public class ActivityChangeIntegral extends ActivityBase {
    private LinearLayout id_linear1;
    private TextView title;
    private TextView userintegral;
    private EditText input_integral;
    private Button confrimbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mychangeintegral);
        initViews();
    }

    // 提交兑换积分请求
    private void exchangeIntegral() {
        // The amount is sent exactly as typed, with no trimming or numeric check, so an empty
        // field posts an empty points value.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("points",
                        input_integral.getText().toString())
                .build();
        new OkHttpUtils(ActivityChangeIntegral.this,
                NetWorkAction.PAY_REPOINTS, body).post();
    }

    // 初始化View
    private void initViews() {

        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        title = (TextView) findViewById(R.id.id_title);
        id_linear1.setOnClickListener(onClickListener);

        userintegral = (TextView) findViewById(R.id.change_integral);
        input_integral = (EditText) findViewById(R.id.change_integral_input);
        confrimbtn = (Button) findViewById(R.id.change_integral_confirm);

        title.setText("兑换积分");
        confrimbtn.setOnClickListener(onClickListener);
        // Filled once at creation and not refreshed after a successful exchange, because the
        // activity finishes instead.
        userintegral.setText(UserInfoTools.getForzen());

    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        // No switch on netWorkAction is needed because PAY_REPOINTS is the only request this
        // screen issues. The parsed bean is saved with the application-wide context before
        // finish() closes the activity.
        UserInfoBean userInfoBean = JsonHelper.parserJson2Object(result,UserInfoBean.class);
        UserInfoTools.setUserInfoBean(MainApplication.mContext,userInfoBean);
        finish();
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String result) {
        super.onFail(netWorkAction, result);
        MyToast.showText(result);
    }

    // Function : 点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_linear1:
                    finish();
                    break;
                case R.id.change_integral_confirm:
                    exchangeIntegral();
                    break;
                default:
                    break;
            }
        }
    };

}
