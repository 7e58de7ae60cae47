/*
 * Points screen that shows the value from UserInfoTools.getForzen() and opens
 * ActivityChangeIntegral from its exchange row; the back area closes it.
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

public class ActivityMyIntegral extends ActivityBase{

	private TextView title;
	
	private LinearLayout id_linear1;
	private RelativeLayout changeintegral;  //兑换
	
	private TextView integral;  //积分
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);
		initViews();
		// Listeners are attached after initViews, because the fields it assigns must be non-null
		// first.
		id_linear1.setOnClickListener(onClickListener);
		changeintegral.setOnClickListener(onClickListener);
	}
	
	private void initViews(){
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
		changeintegral = (RelativeLayout) findViewById(R.id.changeintegral);
		integral = (TextView) findViewById(R.id.myintegral_number);
		
		title.setText("我的积分");
		integral.setText(UserInfoTools.getForzen());
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
 		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.id_linear1://返回
				finish();
				break;
			case R.id.changeintegral: //兑换积分
				Intent intent = new Intent(getContext(), ActivityChangeIntegral.class);
				startActivity(intent);
				break;
 			default:
				break;
			}
		}
	}; 

	/**
	 * Re-reads the points value each time the screen returns to the foreground, so a change made
	 * on the exchange screen shows without recreating this one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		integral.setText(UserInfoTools.getForzen());
	}
}
