/*
 * Lets the user pick a recharge amount. onCreate shows the stored balance and posts
 * PUBLIC_GETRECHARGEVALUES, whose response becomes the list of options shown in a grid. The first
 * option is preselected into the moneyStr and present fields, and tapping a grid cell replaces
 * both; confirm then passes them as string extras to ActivityRecharge. The list, the adapter and
 * the two strings are shared between the response handler, the item listener and the click
 * listener.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterChooseMoney;
import com.calriro.beans.ChooseMoneyBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// Function :选择充值金额
public class ActivityChooseMoney extends ActivityBase {
    private LinearLayout id_linear1;
    private TextView title;
    private Button confirmBtn;
    private GridView gridView;
    private AdapterChooseMoney adapterChooseMoney;
    /**
     * Empty means no amount has been chosen yet. It stays empty until the option list loads or a
     * cell is tapped, and confirm refuses to continue while it is.
     */
    private String moneyStr = "";
    private TextView balanceView;
    private String present = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosemoney);
        initViews();
        // Must follow initViews, which is where balanceView is looked up.
        balanceView.setText(UserInfoTools.getBalance());
        getValues();
    }

    // 初始化View
    private void initViews() {

        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        title = (TextView) findViewById(R.id.id_title);
        confirmBtn = (Button) findViewById(R.id.choosemoney_confirm);
        id_linear1.setOnClickListener(onClickListener);
        confirmBtn.setOnClickListener(onClickListener);
        title.setText("充值");
        balanceView = (TextView) findViewById(R.id.mywallet_balance);

        gridView = (GridView) findViewById(R.id.choosemoney_gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapterChooseMoney.changeSelected(position);
                // Round-tripping through parseInt normalises the strings, so "050" becomes "50". A
                // non-numeric value throws NumberFormatException before either field changes.
                int value = Integer.parseInt(chooseMoneyBeanList.get(position).getValue());
                int presents = Integer.parseInt(chooseMoneyBeanList.get(position).getPresent());
                present = presents + "";
                moneyStr = value + "";
            }
        });
    }

    // 获取充值金额
    private void getValues() {
        // No form fields are sent for this request.
        RequestBody body = new FormEncodingBuilder()
                .build();
        new OkHttpUtils(ActivityChooseMoney.this,
                NetWorkAction.PUBLIC_GETRECHARGEVALUES, body).post();
    }

    /**
     * Replaced by each successful response and read by the grid listener by position, so positions
     * match the adapter built from the same list.
     */
    private List<ChooseMoneyBean> chooseMoneyBeanList = new ArrayList<>();

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        super.onSuccess(netWorkAction, result);
        chooseMoneyBeanList.clear();

        Type type = new TypeToken<ArrayList<ChooseMoneyBean>>() {
        }.getType();
        // A new adapter is built on each response from the freshly parsed list rather than
        // refilling the old one.
        chooseMoneyBeanList = JsonHelper.parserJson2List(result, type);
        adapterChooseMoney = new AdapterChooseMoney(ActivityChooseMoney.this, chooseMoneyBeanList);
        gridView.setAdapter(adapterChooseMoney);
        adapterChooseMoney.notifyDataSetChanged();
        // 默认选中第一个金额
        if (chooseMoneyBeanList.size() > 0) {
            int value = Integer.parseInt(chooseMoneyBeanList.get(0).getValue());
            int presents = Integer.parseInt(chooseMoneyBeanList.get(0).getPresent());
            present = presents + "";
            moneyStr = value + "";
        }
    }

    @Override
    public void onFail(NetWorkAction netWorkAction, String result) {
        super.onFail(netWorkAction, result);
    }

    // Function : 点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_linear1:
                    finish();
                    break;
                case R.id.choosemoney_confirm:
                    if (moneyStr.equals("")) {
                        MyToast.showText("请选择充值金额");
                    } else {
                        Intent intent = new Intent(ActivityChooseMoney.this.getContext(), ActivityRecharge.class);
                        // Both extras are strings, not numbers, so the receiving screen gets
                        // values such as "50" and "5".
                        intent.putExtra("moneyStr", moneyStr);
                        intent.putExtra("present", present);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
