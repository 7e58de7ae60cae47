/*
 * Shows recharge amounts as a list in which the row at position mSelect is drawn highlighted and
 * every other row plain. Each row shows the amount followed by "元". When the bonus amount is not
 * exactly "0", it also shows a line in the form 充X送Y元. Callers move the highlight with
 * changeSelected.
 */
package com.calriro.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.beans.ChooseMoneyBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterChooseMoney extends BaseAdapter {

    private Context context;//上下文
    private List<ChooseMoneyBean> list = new ArrayList<ChooseMoneyBean>();//充值金额列表
    private HoldView holdView;
    /**
     * Starts at 0, so the first amount is highlighted before any selection is made.
     */
    int mSelect = 0;   //选中项


    public AdapterChooseMoney(Context context, List<ChooseMoneyBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Redraws only when the position changes. With 2 selected, changeSelected(2) does nothing, and
     * changeSelected(3) stores 3 and redraws. The position is not checked against the list size.
     */
    public void changeSelected(int positon) { //刷新方法

        if (positon != mSelect) {

            mSelect = positon;

            notifyDataSetChanged();

        }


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
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_choosemoney_item, null);
            holdView.valueView = (TextView) convertView.findViewById(R.id.choosemoney_value);
            holdView.presentView = (TextView) convertView.findViewById(R.id.choosemoney_present);
            holdView.layout = (LinearLayout) convertView.findViewById(R.id.choosemoney_layout);
            convertView.setTag(holdView);

        } else {

            holdView = (HoldView) convertView.getTag();

        }

        holdView.valueView.setText(list.get(position).getValue() + "元");

        // The match is an exact string comparison, so a value such as "0.0" still shows the bonus
        // line. getPresent must not return null.
        if (list.get(position).getPresent().equals("0")) { //如果赠送金额为零

            // INVISIBLE keeps the view's space, so rows with and without a bonus keep the same
            // height.
            holdView.presentView.setVisibility(View.INVISIBLE);

        } else {

            holdView.presentView.setVisibility(View.VISIBLE);
            holdView.presentView.setText("充" + list.get(position).getValue() + "送" + list.get(position).getPresent() + "元");

        }

        // Both branches set the background and both text colours, so a recycled row loses the look
        // of the row it showed before.
        if (mSelect == position) {

            holdView.layout.setBackgroundResource(R.drawable.bg);
            holdView.valueView.setTextColor(Color.parseColor("#FFFFFF"));
            holdView.presentView.setTextColor(Color.parseColor("#FFFFFF"));


        } else {

            holdView.layout.setBackgroundResource(R.drawable.but_money);
            holdView.valueView.setTextColor(Color.parseColor("#ff6100"));
            holdView.presentView.setTextColor(Color.parseColor("#ff6100"));

        }


        return convertView;
    }

    class HoldView {

        private LinearLayout layout;
        private TextView valueView;    //充值的钱
        private TextView presentView;    //赠送的钱


    }
}
