/*
 * Account hub screen that shows the balance and the points figure, both read from UserInfoTools,
 * and opens the wallet, points or account-record screens from its rows. The back area closes the
 * screen.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

public class ActivityMyAccount extends ActivityBase{

	private TextView title;
	
	private LinearLayout id_linear1;
	/**
	 * Row that opens the wallet screen.
	 */
	private RelativeLayout myaccount_wallet;//我的钱包
	private RelativeLayout integrallayout;  //积分管理
	private RelativeLayout accountrecordlayout;  //账户明细
	
	/**
	 * Both TextViews are filled once in initViews. This class has no onResume, so a figure changed
	 * on a child screen shows only after the screen is recreated.
	 */
	private TextView money;  //余额
	private TextView integal;  //积分
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		initViews();
	}
	
	private void initViews(){
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		
		title = (TextView) findViewById(R.id.id_title);
		
		id_linear1.setOnClickListener(onClickListener);
		
		title.setText("我的账户");
		myaccount_wallet = (RelativeLayout) findViewById(R.id.myaccount_wallet);
		integrallayout = (RelativeLayout) findViewById(R.id.myaccount_integral);
		accountrecordlayout = (RelativeLayout) findViewById(R.id.myaccount_accountrecord);
		money = (TextView) findViewById(R.id.myaccount_wallet_money);
		integal = (TextView) findViewById(R.id.myaccount_integral_number);
		
		money.setText(UserInfoTools.getBalance());
		// The points label is filled from UserInfoTools.getForzen(), the same getter
		// ActivityMyIntegral uses for its points number.
		integal.setText(UserInfoTools.getForzen());
		
		myaccount_wallet.setOnClickListener(onClickListener);
		integrallayout.setOnClickListener(onClickListener);
		accountrecordlayout.setOnClickListener(onClickListener);
	}
	
	/**
	 * One listener serves every clickable row and dispatches on the view id; ids that are not
	 * listed are ignored.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
 		@Override
		public void onClick(View arg0) {
			// The Intent is built inside each case; the back case needs none.
			Intent intent = null;
			switch (arg0.getId()) {
			case R.id.id_linear1://返回
				finish();
				break;
			case R.id.myaccount_wallet://我的钱包
				intent = new Intent(getContext(), ActivityMyWallet.class);
				startActivity(intent);
				break;
			case R.id.myaccount_integral: //积分
				intent = new Intent(getContext(), ActivityMyIntegral.class);
				startActivity(intent);
				break;
			case R.id.myaccount_accountrecord: //账户明细
				intent = new Intent(getContext(), ActivityAccountRecord.class);
				startActivity(intent);
				break;
 			default:
				break;
			}
		}
	}; 
}
