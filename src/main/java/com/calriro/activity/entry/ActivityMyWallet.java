/*
 * Shows the wallet balance and leads to recharging. The balance is read from UserInfoTools once,
 * while the screen is created. The recharge button opens ActivityChooseMoney, and the title-bar
 * back closes the screen.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

public class ActivityMyWallet extends ActivityBase {
    private LinearLayout id_linear1;
    private TextView title, money;
    private Button rechargeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywallet);
        initViews();
    }

    private void initViews() {
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        title = (TextView) findViewById(R.id.id_title);
        rechargeBtn = (Button) findViewById(R.id.recharge_button);
        money = (TextView) findViewById(R.id.mywallet_balance);

        title.setText("钱包余额");
        id_linear1.setOnClickListener(onClickListener);
        rechargeBtn.setOnClickListener(onClickListener);
        // Set only here, during onCreate, so a change made while this screen stays open is not
        // shown until it is created again.
        money.setText(UserInfoTools.getBalance());
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_linear1:
                    finish();
                    break;
                case R.id.recharge_button:
                    // Starts the amount picker on top of this screen without waiting for a result.
                    Intent intent = new Intent(getContext(), ActivityChooseMoney.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
}
