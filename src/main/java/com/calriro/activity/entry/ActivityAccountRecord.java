/*
 * Shows a list of account records fetched from the server. onCreate inflates the layout, sets up
 * the title and back row, then posts a USER_GETTRADELOGLIST request keyed by
 * UserInfoTools.getJpushalias(). Results come back through onSuccess and onFail, which receive the
 * NetWorkAction. onSuccess parses the response's "list" array into AccountRecordBean items and
 * binds a new adapter for them each time.
 */
package com.calriro.activity.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterAccountRecord;
import com.calriro.beans.AccountRecordBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityAccountRecord extends ActivityBase {

    private LinearLayout id_linear1;
    private TextView title;
    private ListView accountView;
    private AdapterAccountRecord adapterAccountRecord;
    private List<AccountRecordBean> list = new ArrayList<>();

    /**
     * The header row id_linear1 acts as a back button: tapping it finishes the activity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.id_linear1:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountrecord);
        initViews();
        getList();
    }

    private void initViews() {
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        title = (TextView) findViewById(R.id.id_title);
        id_linear1.setOnClickListener(onClickListener);
        accountView = (ListView) findViewById(R.id.accountrecord_listview);
        title.setText("账户记录");
    }

    /**
     * The form body carries a single field, "key", set to the push alias. The page fills only when
     * the reply reaches onSuccess.
     */
    private void getList() {
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .build();
        new OkHttpUtils(this, NetWorkAction.USER_GETTRADELOGLIST, body).post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String response) {
        super.onSuccess(action, response);
        list.clear();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<AccountRecordBean> at
        // runtime, so JsonHelper can turn each array element into that bean.
        Type type = new TypeToken<ArrayList<AccountRecordBean>>() {
        }.getType();
        // Only the array under the "list" key of the response is parsed.
        // This replaces the list reference, so clearing above only empties the old list.
        list = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(response, "list"), type);
        // A fresh adapter is built over the newly parsed list on every success instead of updating
        // the previous one. The ListView therefore shows only the latest result.
        adapterAccountRecord = new AdapterAccountRecord(getContext(), list);
        accountView.setAdapter(adapterAccountRecord);
        adapterAccountRecord.notifyDataSetChanged();
    }

    /**
     * Nothing beyond the base handling happens here, so the list keeps whatever it showed before
     * the failed call.
     */
    @Override
    public void onFail(NetWorkAction action, String response) {
        super.onFail(action, response);
    }
}
