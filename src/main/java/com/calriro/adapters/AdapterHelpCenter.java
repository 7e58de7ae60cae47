/*
 * Shows help-center feedback. Each row holds the user's question, an avatar and a nested
 * non-scrolling list of replies. The replies list gets a new AdapterHelpCenterAnswer from the
 * item's answer list on every bind and is then sized by Utility from its children. setUpdata
 * replaces the whole feedback list and redraws.
 */
package com.calriro.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.beans.HelpCenterBean;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.Utility;
import com.calriro.views.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterHelpCenter extends BaseAdapter {

    private Context context;//上下文
    private List<HelpCenterBean> list = new ArrayList<HelpCenterBean>();//反馈列表

    private AdapterHelpCenterAnswer adapterHelpCenterAnswer;
    private HoldView holdView;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Avatars are decoded as RGB_565 and drawn with a rounded corner radius of 100 px. The default
     * head icon is shown while loading, when the URL is empty and when loading fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(100))
            .showImageOnLoading(R.drawable.user_head_icon)
            .showImageForEmptyUri(R.drawable.user_head_icon)
            .showImageOnFail(R.drawable.user_head_icon)
            .build();


    public AdapterHelpCenter(Context context, List<HelpCenterBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the new list reference instead of copying it, then redraws all rows.
     */
    public void setUpdata(List<HelpCenterBean> list) {

        this.list = list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_myhelpcenter_listitem, null);
            holdView.questionView = (TextView) convertView.findViewById(R.id.helpcenter_userquestion);
            holdView.userheadView = (ImageView) convertView.findViewById(R.id.helpcenter_userhead);
            holdView.answerListview = (NoScrollListView) convertView.findViewById(R.id.myhelpcenter_answer_listview);
            convertView.setTag(holdView);

        } else {

            holdView = (HoldView) convertView.getTag();

        }


        // The avatar comes from UserInfoTools.getHeadpic(), not from the feedback item, so every
        // row shows the same picture.
        imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS + UserInfoTools.getHeadpic(), holdView.userheadView, options);
        holdView.questionView.setText(list.get(position).getContent());

        // A new answers adapter is made on each bind, so a recycled row shows only the replies of
        // the item it now holds.
        adapterHelpCenterAnswer = new AdapterHelpCenterAnswer(context, list.get(position).getAnswer());
        holdView.answerListview.setAdapter(adapterHelpCenterAnswer);
        //给listview调整大小
        Utility.setListViewHeightBasedOnChildren(holdView.answerListview);


        return convertView;


    }


    class HoldView {

        private TextView questionView;//问题
        private ImageView userheadView;//头像
        private NoScrollListView answerListview;//回复
    }

}
