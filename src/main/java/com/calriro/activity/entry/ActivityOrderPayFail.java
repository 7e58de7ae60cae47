/*
 * Result screen for a Ping++ payment that ActivityPayCenter reported as fail, cancel or invalid.
 * Both the confirm button and the header back area close it; the button first shows a toast.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.utils.MyToast;
import com.shgapp.android.R;

/**
 * 支付结果发送容错页面
 */
public class ActivityOrderPayFail extends ActivityBase {
	private LinearLayout id_linear1;
	private TextView title;
	private Button okBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay_result_fail);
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
	 * One listener serves both clickable views and tells them apart by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.orderresult_confrimbtn:
				MyToast.showText("去重新支付页面");
				finish();
				break;
			case R.id.id_linear1:
				finish();
				break;

			default:
				break;
			}

		}
	};

}
