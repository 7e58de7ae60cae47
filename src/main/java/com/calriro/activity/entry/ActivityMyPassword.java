/*
 * A menu screen with two rows, one for changing the login password and one for the payment
 * password, each opening its own activity; the title-bar back closes the screen.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.shgapp.android.R;

public class ActivityMyPassword extends ActivityBase {
	private LinearLayout id_linear1;
    private RelativeLayout change_loginpw,change_paypw;
    private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypassword);
		initViews();
	}

	private void initViews() {
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
        change_loginpw = (RelativeLayout) findViewById(R.id.change_loginpw);
        change_paypw = (RelativeLayout) findViewById(R.id.change_paypw);

        id_linear1.setOnClickListener(onClickListener);
        change_loginpw.setOnClickListener(onClickListener);
        change_paypw.setOnClickListener(onClickListener);

		title.setText("我的密码");
	}

	/**
	 * One listener serves all three views and tells them apart by view id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // Stays null for the back button and for unknown views, so only the two rows start an
            // activity.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.id_linear1:
                    finish();
                    break;
                case R.id.change_loginpw:
                    // Opened on top of this menu, so finishing it returns here.
                    intent = new Intent(ActivityMyPassword.this, ActivityChangeLoginPwd.class);
                    break;
                case R.id.change_paypw:
                    intent = new Intent(ActivityMyPassword.this, ActivityChangePaypwd.class);
                    break;

                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
		}
	};

}
