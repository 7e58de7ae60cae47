/*
 * Shows a "my messages" list filled with eight messages built locally with fixed text instead of
 * loaded data. The header area closes the screen.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterMessage;
import com.calriro.beans.MessageInfo;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessage extends ActivityBase {
	private TextView title;
	private LinearLayout id_linear1;
	private ListView listView;
	private AdapterMessage adapterMessage;
	private List<MessageInfo> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		initViews();
		// Builds eight entries, i from 0 to 7, which differ only by the index in the title.
		for (int i = 0; i < 8; i++) {
			MessageInfo messageInfo = new MessageInfo();
			messageInfo.setTitle("您的订单" + i + "已发货");
			messageInfo.setMessagecontent("您于2015－8-19  15：30在实惠购下的单已经发货哦～～");
			messageInfo.setTime("2015-8-19 15:30");
			list.add(messageInfo);
		}
		// The adapter is created after the list is filled, so it starts with all eight entries.
		adapterMessage = new AdapterMessage(this, list);
		listView.setAdapter(adapterMessage);
	}

	private void initViews() {
		listView = (ListView) this.findViewById(R.id.mymessage_list);
		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
		title = (TextView) findViewById(R.id.id_title);
		title.setText("我的消息");
		// The listener field is set up when the instance is created, before onCreate runs, so it
		// is already non-null here.
		id_linear1.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_linear1:
				ActivityMessage.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
