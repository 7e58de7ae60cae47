/*
 * Pays an order either from the account balance, confirmed through a password popup, or through a
 * server-listed channel handed to the Ping++ SDK. The total, order number and id come from the
 * launching intent. The GET_PAYMENTS_CHANNEL reply fills the list and preselects balance when it
 * covers the total, otherwise the alipay channel. The balance checkbox and the channel rows
 * exclude each other through onClick, onItemClick and setAllChannelUnSelected. A pay reply either
 * starts a Ping++ payment, whose outcome returns in onActivityResult, or counts as paid at once;
 * each success posts GET_PAY_NOTICE and opens the success screen.
 */
package com.calriro.activity.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterPayCenter;
import com.calriro.beans.PayCenterChannelBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.ArithUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.views.DialogUtils;
import com.calriro.views.NoScrollListView;
import com.calriro.views.PasswordPopwindow;
import com.pingplusplus.android.Pingpp;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Function 支付主页面
 */
public class ActivityPayCenter extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout id_linear1;
    private TextView title, balance;
    private LinearLayout layoutContent;
    private NoScrollListView payListView;
    private CheckBox checkboxPay;
    private Button confirmPay;
    private AdapterPayCenter payCenterAdapter;
    /**
     * Shared with the adapter and filled from the channel reply. Each row's checked flag, "1" or
     * "0", holds the current selection.
     */
    private List<PayCenterChannelBean> payCenterChannelBeanList = new ArrayList<>();
    private PayCenterChannelBean selectedChannel;
    /**
     * Stays 0 when the intent lacks the extra, and canPaybyBalance then accepts it whenever the
     * balance is not negative.
     */
    private double totalPriceMoney;
    private String orderNumberStr;
    /**
     * Set just before a payment starts. The value "account" marks a balance payment for the
     * password callback.
     */
    private String payChannel = "";
    private PasswordPopwindow passwordPopwindow;
    private MypasswordEnterImp passwordEnterImp;
    private DialogUtils.OnMyViewClickListener onMyViewClickListener;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_center);
        Intent intent = getIntent();
        if (intent.hasExtra("totalPriceMoney"))
            totalPriceMoney = intent.getDoubleExtra("totalPriceMoney", 0);
        if (intent.hasExtra("orderNumberStr"))
            orderNumberStr = intent.getStringExtra("orderNumberStr");
        if (intent.hasExtra("orderId"))
            orderId = intent.getStringExtra("orderId");
        findViews();
        initData();
        setViewListeners();
        getPayChannel();
    }

    private void setViewListeners() {
        confirmPay.setOnClickListener(this);
        payListView.setOnItemClickListener(this);
        id_linear1.setOnClickListener(this);
        checkboxPay.setOnClickListener(this);
    }


    private void findViews() {
        layoutContent = (LinearLayout) findViewById(R.id.activity_pay_center);
        title = (TextView) findViewById(R.id.id_title);
        balance = (TextView) findViewById(R.id.textview_balance_can_pay);
        payListView = (NoScrollListView) findViewById(R.id.listview_pay_plantform);
        checkboxPay = (CheckBox) findViewById(R.id.checkbox_select_single);
        confirmPay = (Button) findViewById(R.id.button_confirm_pay);
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
    }

    private void initData() {
        title.setText("支付中心");
        balance.setText("账户可用余额" + UserInfoTools.getBalance() + "元");
        payCenterAdapter = new AdapterPayCenter(ActivityPayCenter.this, payCenterChannelBeanList);
        payListView.setAdapter(payCenterAdapter);
        passwordEnterImp = new MypasswordEnterImp();
        onMyViewClickListener = new OnMyViewClickListenerImpl();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox_select_single:
                // Checking the box clears every channel row. Unchecking leaves the rows as they
                // are, which can leave nothing selected until a row is tapped.
                if (checkboxPay.isChecked()) {
                    setAllChannelUnSelected();
                }
                break;
            case R.id.button_confirm_pay: //确认支付
                // The selection is checked here and checked again inside payWithChannel.
                if (hasSelectedChannel())
                    payWithChannel();
                else
                    MyToast.showText("请选择付款方式");
                break;

            case R.id.id_linear1:
                // The dialog's confirm closes the screen. The same dialog is shown for the
                // hardware back key.
                DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener)
                        .showDialog(ActivityPayCenter.this, "温馨提示", "是否取消本次支付");
                break;

            default:
                break;

        }

    }

    private void payWithChannel() {
        // Balance takes priority: while the checkbox is checked, any row flag is ignored.
        if (checkboxPay.isChecked()) {
            // The balance is read again here, so a total above it is refused even if the checkbox
            // was preselected earlier.
            if (canPaybyBalance()) {
                payChannel = "account";
                showDialogPwd();
            } else {
                MyToast.showText("账户余额不足，请选其他付款方式");
            }
        } else {
            selectedChannel = getSelectPayChannel();
            if (selectedChannel == null) {
                MyToast.showText("请选择付款方式");
            } else {
                payChannel = selectedChannel.getCode();
                // Channel payment sends the whole total as text in money, with an empty account
                // and password; for example 58.0 becomes "58.0".
                payOrder(payChannel, totalPriceMoney + "", "", "", orderNumberStr);
                MyToast.showText(selectedChannel.getName());
            }
        }

    }

    private void showDialogPwd() {
        passwordPopwindow = new PasswordPopwindow(ActivityPayCenter.this);
        passwordPopwindow.setPasswordEnter(passwordEnterImp);
        passwordPopwindow.setFocusable(true);
        passwordPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        passwordPopwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the root layout at the bottom centre. The window is dimmed to half opacity
        // and restored by the dismiss listener below.
        passwordPopwindow.showAtLocation(layoutContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
        passwordPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Receives the entered password text from the popup and closes the popup before sending the
     * pay request.
     */
    class MypasswordEnterImp implements PasswordPopwindow.PasswordEnter {
        @Override
        public void passwordStr(String string) {
            hidePwdPopwind();
            double baDouble = getBalanceDouble();
            if (payChannel.equals("account")) {
                // Balance payment sends money "0" and the total in account; a total of 58.0 sends
                // money "0" and account "58.0".
                payOrder(payChannel, "0", "" + totalPriceMoney, string, orderNumberStr);
            } else {
                // Split form: money is what ArithUtils.sub derives from the total and the current
                // balance, and account is that balance.
                double money = ArithUtils.sub(totalPriceMoney, getBalanceDouble());
                payOrder(payChannel, "" + money, "" + baDouble, string, orderNumberStr);
            }

        }
    }

    private PayCenterChannelBean getSelectPayChannel() {
        // Scans the whole list, so if several rows were flagged the last one would be returned.
        // Null means no row is flagged.
        selectedChannel = null;
        for (int i = 0; i < payCenterChannelBeanList.size(); i++) {
            PayCenterChannelBean item = payCenterChannelBeanList.get(i);
            if (item.getCheckedFlag().equals("1"))
                selectedChannel = item;
        }
        return selectedChannel;
    }


    private boolean hasSelectedChannel() {
        boolean flag = false;
        // True when either a row is flagged or the balance checkbox is checked.
        if (getSelectPayChannel() != null || checkboxPay.isChecked())
            flag = true;
        return flag;
    }

    private void payOrder(String payChannel, String monney, String account, String payPass, String orderNo) {
        // money is the part charged to the external channel and account is the part taken from the
        // balance. ordertype is always "0" on this screen.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("channel", payChannel)
                .add("money", monney)//剩下需支付的钱数
                .add("account", account)
                .add("paypass", payPass)
                .add("ordertype", "0")
                .add("orderNo", orderNo)
                .build();
        Log.e("key",UserInfoTools.getJpushalias());
        Log.e("channel",payChannel);
        Log.e("money",monney);
        Log.e("account",account);
        Log.e("ordertype","0");
        Log.e("orderNo",orderNo);

        // The reply is handled under GET_PAY_ORDER in onSuccess or onFail.
        new OkHttpUtils(ActivityPayCenter.this, NetWorkAction.GET_PAY_ORDER, body).post();
    }

    private void getPayChannel() {

        RequestBody requestBody = new FormEncodingBuilder()
                .add("", "")
                .build();
        new OkHttpUtils(ActivityPayCenter.this, NetWorkAction.GET_PAYMENTS_CHANNEL, requestBody).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        Log.e("ActivityPayCenter", json);
        switch (action) {
            case GET_PAYMENTS_CHANNEL:
                Type payType = new TypeToken<List<PayCenterChannelBean>>() {
                }.getType();
                List<PayCenterChannelBean> payList = JsonHelper.parserJson2List(json, payType);
                if (payList != null) {
                    // Rows are appended, not replaced; this request is posted once, from onCreate.
                    payCenterChannelBeanList.addAll(payList);
                    payCenterAdapter.notifyDataSetChanged();

                    // Default selection: a total of 40.0 against balance "50" checks the box,
                    // while a total of 60.0 instead flags the alipay row.
                    if (canPaybyBalance()) {
                        checkboxPay.setChecked(true);
                        setAllChannelUnSelected();
                    } else {
                        setAliPay();
                    }
                }

                break;
            case GET_PAY_ORDER:
                Log.e("GET_PAY_ORDER", json);
                // A reply containing "channel" is treated as a Ping++ charge and handed to the
                // SDK. Any other reply is taken as a completed payment.
                if (json.contains("channel")) {
                    Pingpp.createPayment(ActivityPayCenter.this, json);
                } else {
                    getPayNotice();
                    MyToast.showText("支付成功");
                    Intent intent = new Intent(ActivityPayCenter.this, ActivityOrderPaySuccess.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
                break;


        }

    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        Log.e("ActivityPayCenter fail", json);
        switch (action) {
            case GET_PAY_ORDER:
                // The failure body itself becomes the toast text.
                MyToast.showText(json);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //ping++支付返回数据
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * result 值:
                 * success 支付成功
                 * fail 支付失败
                 * cancel 支付取消
                 * invalid 支付无效
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息


                Intent intent = null;
                // Only success posts GET_PAY_NOTICE and opens the success screen with the order
                // id. Fail, cancel and invalid show error_msg and open ActivityOrderPayFail, and
                // any other value opens nothing.
                if (result.equals("success")) {
                    getPayNotice();
                    intent = new Intent(ActivityPayCenter.this, ActivityOrderPaySuccess.class);
                    intent.putExtra("orderId", orderId);
                } else if (result.equals("fail")) {
                    MyToast.showText(errorMsg);
                    intent = new Intent(ActivityPayCenter.this, ActivityOrderPayFail.class);
                } else if (result.equals("cancel")) {
                    MyToast.showText(errorMsg);
                    intent = new Intent(ActivityPayCenter.this, ActivityOrderPayFail.class);
                } else if (result.equals("invalid")) {
                    MyToast.showText(errorMsg);
                    intent = new Intent(ActivityPayCenter.this, ActivityOrderPayFail.class);
                }
                if (intent != null)
                    startActivity(intent);

            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row clears the balance checkbox so the two choices exclude each other.
        if (checkboxPay.isChecked()) {
            checkboxPay.setChecked(false);
        }
        selectedChannel = payCenterChannelBeanList.get(position);
        // Tapping the flagged row unflags it and leaves nothing selected. Tapping another row
        // flags it and clears all the others, so after a tap at most one row is flagged.
        if (selectedChannel.getCheckedFlag().equals("1")) {
            selectedChannel.setCheckedFlag("0");
            payCenterChannelBeanList.get(position).setCheckedFlag("0");

        } else {
            selectedChannel.setCheckedFlag("1");
            payCenterChannelBeanList.get(position).setCheckedFlag("1");
            for (int i = 0; i < payCenterChannelBeanList.size(); i++) {
                if (i != position) {
                    payCenterChannelBeanList.get(i).setCheckedFlag("0");
                }
            }
        }
        payCenterAdapter.notifyDataSetChanged();
    }

    class OnMyViewClickListenerImpl implements DialogUtils.OnMyViewClickListener {

        @Override
        public void onConfirmClick() {
            finish();
        }
    }

    /**
     * Sends an empty form body after each successful payment; no case in onSuccess handles its
     * reply.
     */
    private void getPayNotice() {
        RequestBody body = new FormEncodingBuilder()
                .build();
        new OkHttpUtils(ActivityPayCenter.this, NetWorkAction.GET_PAY_NOTICE, body).post();
    }

    private boolean canPaybyBalance() {
        boolean flag = false;
        double dBalance = getBalanceDouble();
        // Equal amounts count as payable, for example a total of 50.0 against balance "50.00".
        if (totalPriceMoney <= dBalance) flag = true;
        return flag;
    }

    private void setAllChannelUnSelected() {
        for (int i = 0; i < payCenterChannelBeanList.size(); i++) {
            payCenterChannelBeanList.get(i).setCheckedFlag("0");
        }
        payCenterAdapter.notifyDataSetChanged();
    }


    private void hidePwdPopwind() {
        if (passwordPopwindow != null && passwordPopwindow.isShowing())
            passwordPopwindow.dismiss();
    }

    private double getBalanceDouble() {
        String balance = UserInfoTools.getBalance();
        double dBanace = 0;
        // An empty or null balance counts as 0, since TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(balance)) {
            dBanace = Double.parseDouble(balance);
        }
        return dBanace;
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A value of 0.5 dims the window behind the popup, and 1 restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted. Returning true stops the default back handling, so the
        // screen closes only through the dialog's confirm.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener)
                .showDialog(ActivityPayCenter.this, "温馨提示", "是否取消本次支付");
        return true;
    }


    private void setAliPay(){
        for (int i = 0; i < payCenterChannelBeanList.size(); i++){
            PayCenterChannelBean item = payCenterChannelBeanList.get(i);
            // Rows whose code is alipay are flagged and all others are cleared. If no row matches,
            // nothing is selected.
            if(item.getCode().equals("alipay")){
                item.setCheckedFlag("1");
            }else{
                item.setCheckedFlag("0");
            }
        }
        payCenterAdapter.notifyDataSetChanged();
    }
}
