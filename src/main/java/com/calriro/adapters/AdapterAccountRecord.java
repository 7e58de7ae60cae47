/*
 * Binds a list of account record beans to list rows, one bean per row and four text fields per
 * row. getCount, getItem and getView all read the list handed to the constructor. getView inflates
 * the row layout only when no recycled view is offered, and caches its four TextViews in a
 * HoldView stored as the view's tag so that reused rows skip the lookups.
 */
package com.calriro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriro.beans.AccountRecordBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/*
 * class:账户明细adapter
 * */
public class AdapterAccountRecord extends BaseAdapter {

    /**
     * Replaced in the constructor by the caller's list reference, so the adapter reads that same
     * list rather than a copy.
     */
    private List<AccountRecordBean> list = new ArrayList<AccountRecordBean>();
    /**
     * Shared across getView calls; it holds only the row currently being bound.
     */
    private HoldView holdView;

    // 装载上下文
    private Context context;

    // 构造函数-----------------------------------------------------------------
    public AdapterAccountRecord(Context context, List<AccountRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    // 重写的方法----------------------------------------------------------------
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
        // The position doubles as the id, so ids follow list order, not the records themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_accountrecord_item, null);

            holdView.tradeType = (TextView) convertView
                    .findViewById(R.id.trading_name);
            holdView.tradeTime = (TextView) convertView
                    .findViewById(R.id.trading_time);
            holdView.accountBalance = (TextView) convertView
                    .findViewById(R.id.trading_balance);
            holdView.tradeMoney = (TextView) convertView
                    .findViewById(R.id.trading_money);

            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Every bind sets all four fields, so a recycled row never shows text left from an earlier
        // record.
        holdView.tradeMoney.setText(list.get(position).getBval());
        holdView.tradeTime.setText(list.get(position).getCreatedate());
        holdView.tradeType.setText(list.get(position).getIntro());
        holdView.accountBalance.setText(list.get(position).getBret());

        return convertView;
    }

    // 优化---------------------------------------------------------------------
    class HoldView {

        private TextView tradeType;//交易类型
        private TextView tradeTime; //交易时间
        private TextView tradeMoney; //交易金额
        private TextView accountBalance; //账户余额

    }
}
