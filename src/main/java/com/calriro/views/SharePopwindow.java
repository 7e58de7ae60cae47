/*
 * A full-width share popup offering five targets, all wired to one caller-supplied click listener
 * that tells them apart by view id. It uses a transparent background and is focusable. A touch
 * listener on the root view closes the popup when a touch is released above the top of the
 * fp_linear_share panel, so the space above the visible panel works as tap-to-close. Clicking a
 * target does not itself close the popup; the caller's listener decides.
 */
package com.calriro.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.shgapp.android.R;

public class SharePopwindow extends PopupWindow {
    private TextView weixinFriend;
    private TextView friendCirl;
    private TextView qqFriend;
    private TextView qqZome;
    private TextView weibo;
    private View mMenuView;

    /**
     * itemsOnClick receives clicks from all five targets.
     */
    public SharePopwindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.feed_popuwindow, null);
        weixinFriend = (TextView) mMenuView.findViewById(R.id.weixin_friend);
        friendCirl = (TextView) mMenuView.findViewById(R.id.friend_cirl);
        qqFriend = (TextView) mMenuView.findViewById(R.id.qq_friend);
        qqZome = (TextView) mMenuView.findViewById(R.id.qq_zome);
        weibo = (TextView) mMenuView.findViewById(R.id.weibo);
        //设置按钮监听
        friendCirl.setOnClickListener(itemsOnClick);
        weixinFriend.setOnClickListener(itemsOnClick);
        qqFriend.setOnClickListener(itemsOnClick);
        qqZome.setOnClickListener(itemsOnClick);
        weibo.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured from the panel's parent, so it matches the touch y only when
                // the panel sits directly inside mMenuView. Example: panel top at 400, a release
                // at y=250 dismisses, a release at y=500 does not.
                int height = mMenuView.findViewById(R.id.fp_linear_share).getTop();
                int y = (int) event.getY();
                // Only the release position counts, so a press below the panel that ends above it
                // still dismisses.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, including ones the
                // target views do not handle.
                return true;
            }
        });

    }
}
