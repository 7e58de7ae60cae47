/*
 * Shows the user's messages in a list, each row giving a MessageInfo's title, content and time in
 * three TextViews. Rows are inflated from activity_mymessage_item only when the ListView offers no
 * view to recycle, and the TextViews are cached in a HoldView tag. Every call writes all three
 * texts, so reused rows carry no leftover data.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriro.beans.MessageInfo;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/*
 * class:我的消息adapter
 * */
public class AdapterMessage extends BaseAdapter {

    private List<MessageInfo> list = new ArrayList<MessageInfo>();
    private HoldView holdView;
    private Context context;

    /**
     * Keeps the caller's list itself, so the caller can add messages and call
     * notifyDataSetChanged. The list must not be null, because getCount calls size() on it.
     */
    public AdapterMessage(Context context, List<MessageInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_mymessage_item, null);
            holdView.title = (TextView) convertView.findViewById(R.id.message_title);
            holdView.content = (TextView) convertView.findViewById(R.id.message_content);
            holdView.time = (TextView) convertView.findViewById(R.id.message_time);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.title.setText(list.get(position).getTitle());
        holdView.content.setText(list.get(position).getMessagecontent());
        holdView.time.setText(list.get(position).getTime());
        return convertView;
    }

    class HoldView {

        private TextView title;//标题
        private TextView content;//内容
        private TextView time;//时间
    }
}
