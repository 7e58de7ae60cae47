/*
 * Shows the payment-result layout with a fixed title and closes itself when the user taps either
 * the header area id_linear1 or the confirm button. Both taps go through one shared click listener
 * that calls finish().
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.shgapp.android.R;

/**
 * 支付成功页面
 */
public class ActivityOrderPaySuccess extends ActivityBase {
	private LinearLayout id_linear1;
	private TextView title;
	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay_result_success);
		initViews();
	}

	private void initViews() {
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
		okBtn = (Button) findViewById(R.id.orderresult_confrimbtn);
		title.setText("支付结果");
		id_linear1.setOnClickListener(onClickListener);
		okBtn.setOnClickListener(onClickListener);
	}

	/**
	 * A field initializer runs when the activity is constructed, before onCreate, so the listener
	 * already exists when initViews attaches it to both views.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both ids fall through to the same finish(), so the header area and the confirm
			// button behave identically.
			case R.id.orderresult_confrimbtn:
			case R.id.id_linear1:
				finish();
				break;

			default:
				break;
			}

		}
	};

}
