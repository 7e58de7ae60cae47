/*
 * Lists the answers to one help-center message, one row per HelpCenterBean.Answer showing its
 * content and creation date. getView inflates a row only when no recycled view is given and stores
 * the two TextViews in a HoldView tag. On reuse it reads them back from the tag instead of
 * searching the layout again.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriro.beans.HelpCenterBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心一条留言下的回复列表,每行显示回复内容和时间
 */
public class AdapterHelpCenterAnswer extends BaseAdapter {

    private Context context;
    private List<HelpCenterBean.Answer> list = new ArrayList<HelpCenterBean.Answer>();
    private HoldView holdView;

    /**
     * The list is kept by reference, so adding answers to it and calling notifyDataSetChanged
     * updates the rows. It must not be null, since getCount calls size() on it.
     */
    public AdapterHelpCenterAnswer(Context context, List<HelpCenterBean.Answer> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_myhelpcenter_answer_item, null);
            holdView.contentView = (TextView) convertView.findViewById(R.id.helpcenter_answer_content);
            holdView.timeView = (TextView) convertView.findViewById(R.id.helpcenter_answer_time);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Both texts are rewritten on each call, so a recycled row never shows the previous
        // answer.
        holdView.contentView.setText(list.get(position).getContent());
        holdView.timeView.setText(list.get(position).getCreateddate());
        return convertView;
    }

    class HoldView {

        private TextView contentView;//回复内容
        private TextView timeView;//回复时间
    }
}
