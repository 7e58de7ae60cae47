/*
 * Runs a recharge: it fetches the payment channels, lets the user pick one, creates a recharge
 * order, submits that order for payment, and hands the payment reply to the Pingpp SDK. The amount
 * and bonus arrive as intent extras and are posted unchanged. Each step starts the next from
 * onSuccess, so the requests run as GET_PAYMENTS_CHANNEL, GET_RECHARGE, GET_PAY_ORDER, then
 * GET_PAY_NOTICE alongside Pingpp.createPayment, whose result returns in onActivityResult. Leaving
 * by the title bar or the back key goes through a confirm dialog.
 */
package com.calriro.activity.entry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterPayCenter;
import com.calriro.beans.OrderForRecharge;
import com.calriro.beans.PayCenterChannelBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.views.DialogUtils;
import com.calriro.views.NoScrollListView;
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
 * 充值页面
 */
public class ActivityRecharge extends ActivityBase implements AdapterView.OnItemClickListener {

    private NoScrollListView rechargelistView;
    private AdapterPayCenter payCenterAdapter;
    /**
     * The adapter renders this same list object; the selection is kept as a "1"/"0" checked flag
     * on each bean rather than as a separate index.
     */
    private List<PayCenterChannelBean> payCenterChannelBeanList = new ArrayList<>();
    private PayCenterChannelBean selectedChannel; //选中的渠道支付
    /**
     * Both stay empty strings when the matching extra is absent, and are posted as they are in
     * myReCharge.
     */
    private String chargeMoney = "";
    private String present = "";

    private LinearLayout id_linear1;
    private TextView title;
    private Button confirmCharge;
    /**
     * Set in onCreate after initViews; the click handlers read it only when a dialog is opened, by
     * which point it is assigned.
     */
    private DialogUtils.OnMyViewClickListener onMyViewClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargelayout);
        Intent intent = getIntent();
        if (intent.hasExtra("moneyStr")) {
            chargeMoney = intent.getStringExtra("moneyStr");
        }
        if (intent.hasExtra("present")) {
            present = intent.getStringExtra("present");
        }
        initViews();
        // The adapter starts over the empty list; channels are later added to this same list and
        // shown through notifyDataSetChanged.
        payCenterAdapter = new AdapterPayCenter(this, payCenterChannelBeanList);
        rechargelistView.setAdapter(payCenterAdapter);
        onMyViewClickListener = new OnMyViewClickListenerImpl();
        getPayChannel();
    }

    private void initViews() {
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        title = (TextView) findViewById(R.id.id_title);
        confirmCharge = (Button) findViewById(R.id.button_pay_charge);

        title.setText("充值");
        rechargelistView = (NoScrollListView) findViewById(R.id.recharge_style);
        id_linear1.setOnClickListener(onClickListener);
        confirmCharge.setOnClickListener(onClickListener);
        rechargelistView.setOnItemClickListener(this);
    }

    //获取支付渠道
    private void getPayChannel() {
        RequestBody requestBody = new FormEncodingBuilder().build();
        new OkHttpUtils(this, NetWorkAction.GET_PAYMENTS_CHANNEL, requestBody).post();
    }

    //生成充值订单
    private void myReCharge() {
        // Called only after payWithChannel returned true, so the re-read channel is non-null here.
        selectedChannel = getSelectPayChannel();
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("channel", selectedChannel.getCode())
                .add("money", chargeMoney)
                .add("present", present)
                .add("intro","")
                .build();
        new OkHttpUtils(this, NetWorkAction.GET_RECHARGE, requestBody).post();
    }

    //对充值订单进行支付操作
    private void payOrder(OrderForRecharge orderForRecharge) {
        // Uses the channel, amount and sn from the order the server created; account, paypass and
        // ordertype are fixed values.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("channel", orderForRecharge.getChannel())
                .add("money", orderForRecharge.getMoney())
                .add("account", "0")
                .add("paypass", "")
                .add("ordertype", "1")
                .add("orderNo", orderForRecharge.getSn())
                .build();
        new OkHttpUtils(this, NetWorkAction.GET_PAY_ORDER, requestBody).post();
    }

    //生成充值订单之后通知
    private void getPayNotice() {
        // Posts an empty form; its reply is only logged.
        RequestBody requestBody = new FormEncodingBuilder().build();
        new OkHttpUtils(this, NetWorkAction.GET_PAY_NOTICE, requestBody).post();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_linear1:
                    // Does not finish directly: the dialog's confirm callback,
                    // OnMyViewClickListenerImpl, closes the screen.
                    DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener).showDialog(ActivityRecharge.this,
                            "温馨提示", "是否取消本次支付");
                    break;
                case R.id.button_pay_charge:
                    if (payWithChannel()) {
                        myReCharge();
                    }
                    break;
            }
        }
    };

    /**
     * 获取我的支付中心选择支付方式
     */
    private PayCenterChannelBean getSelectPayChannel() {
        // Scans the whole list without breaking, so if several beans were flagged "1" the last one
        // wins. Returns null when none is flagged, including for an empty list, and also
        // overwrites the selectedChannel field.
        selectedChannel = null;
        for (int i = 0; i < payCenterChannelBeanList.size(); i++) {
            PayCenterChannelBean payCenterChannelBean = payCenterChannelBeanList.get(i);
            if (payCenterChannelBean.getCheckedFlag().equals("1")) {
                selectedChannel = payCenterChannelBean;
            }
        }
        return selectedChannel;
    }

    /**
     * 按照支付渠道进行支付
     */
    private boolean payWithChannel() {
        // Returns true only when a channel is checked; otherwise it shows a toast and the order
        // request is not sent.
        boolean flag = false;
        selectedChannel = getSelectPayChannel();
        if (selectedChannel == null) {
            MyToast.showText("请选择付款方式");
        } else {
            flag = true;
        }
        return flag;
    }


    @Override
    public void onSuccess(NetWorkAction action, String response) {
        super.onSuccess(action, response);
        switch (action) {
            case GET_PAYMENTS_CHANNEL:
                Log.e("GET_PAYMENTS_CHANNEL", response);
                Type objectType = new TypeToken<List<PayCenterChannelBean>>() {
                }.getType();
                // The first channel is pre-checked, so with three channels returned the user can
                // confirm without tapping. A null or empty result leaves the list empty, and
                // confirm then shows the choose-a-channel toast.
                List<PayCenterChannelBean> payList = JsonHelper.parserJson2List(response, objectType);
                if (payList != null && payList.size() > 0) {
                    payList.get(0).setCheckedFlag("1");
                    payCenterChannelBeanList.addAll(payList);
                    payCenterAdapter.notifyDataSetChanged();
                }
                break;

            case GET_RECHARGE:
                Log.e("GET_RECHARGE", response);
                // The order sits under the "order" key; it is parsed to OrderForRecharge and
                // passed straight to payOrder.
                String orderString = JsonHelper.getJSONValueByKey(response, "order");
                OrderForRecharge orderForRecharge = JsonHelper.parserJson2Object(orderString, OrderForRecharge.class);
                payOrder(orderForRecharge);
                break;
            case GET_PAY_ORDER:
                Log.e("GET_PAY_ORDER", response);
                // The notice request is posted first, then the whole GET_PAY_ORDER response is
                // given to the Pingpp SDK as the payment data.
                getPayNotice();
                Pingpp.createPayment(this, response);  //Ping++的充值操作
                break;
            case GET_PAY_NOTICE:
                Log.e("GET_PAY_NOTICE", response);
                break;
            default:
                break;
        }
    }



    @Override
    public void onFail(NetWorkAction action, String response) {
        super.onFail(action, response);
        switch (action) {
            // This case has no break, so a channel failure is logged under both the
            // GET_PAYMENTS_CHANNEL and GET_RECHARGE tags. Nothing is shown to the user from this
            // method.
            case GET_PAYMENTS_CHANNEL:
                Log.e("GET_PAYMENTS_CHANNEL", response);
            case GET_RECHARGE:
                Log.e("GET_RECHARGE", response);
                break;
            case GET_PAY_ORDER:
                Log.e("GET_PAY_ORDER", response);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //pingplus返回值接受
        super.onActivityResult(requestCode, resultCode, data);
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is inspected, and the outcome is read from the pay_result extra.
            // "success" shows a toast and returns to the My page; "fail", "cancel" and "invalid"
            // show error_msg; any other value does nothing.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                if (result.equals("success")) {
                    MyToast.showText("充值成功");
                    goMainPage();
                } else if (result.equals("fail")) {
                    MyToast.showText(errorMsg);
                } else if (result.equals("cancel")) {
                    MyToast.showText(errorMsg);
                } else if (result.equals("invalid")) {
                    MyToast.showText(errorMsg);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the checked row unchecks it, leaving no channel selected; tapping another row
        // checks it and clears all others, so at most one is checked after a tap. Example: flags
        // [1,0,0], tap row 2 gives [0,0,1]; tap row 2 again gives [0,0,0].
        selectedChannel = payCenterChannelBeanList.get(position);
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

    /**
     * 跳转到MainActivity
     */
    private void goMainPage(){
        Intent intent=new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Asks MainActivity to open PAGE_MY; with SINGLE_TOP and CLEAR_TOP an existing instance
        // receives this intent instead of a new one being stacked.
        intent.putExtra("currentPage",MainActivity.PAGE_MY);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Other keys keep the default handling. Back is consumed by returning true and shows the
        // same cancel dialog as the title bar.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener).showDialog(ActivityRecharge.this,
                "温馨提示", "是否取消本次支付");
        return true;
    }

    /**
     * Handles only the confirm button, which finishes the recharge screen.
     */
    class OnMyViewClickListenerImpl implements DialogUtils.OnMyViewClickListener{

        @Override
        public void onConfirmClick() {
            ActivityRecharge.this.finish();
        }
    }
}
