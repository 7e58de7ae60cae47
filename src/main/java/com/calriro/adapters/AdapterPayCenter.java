/*
 * Lists payment channels from PayCenterChannelBean items in activity_pay_center_item rows, each
 * with a name, a checkbox, an icon and a tip line. getView builds or recycles the row and its
 * ViewHolder, then hands both to setViewData. setViewData sets the checkbox from the bean's
 * checked flag and picks the icon and tip by channel id.
 */
package com.calriro.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.beans.PayCenterChannelBean;
import com.shgapp.android.R;

import java.util.List;

public class AdapterPayCenter extends BaseAdapter{

	private Context context;
	/**
	 * Set only by the two-argument constructor; getCount, getItem and getView read it directly.
	 */
	private List<PayCenterChannelBean> dataSource;
	public AdapterPayCenter(){
		
	}
	public AdapterPayCenter(Context context,List<PayCenterChannelBean> dataSource){
		this.context=context;
		this.dataSource=dataSource;
	}
	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayCenterChannelBean sigle = dataSource.get(position);
		// The holder is a local variable here, so getView keeps no adapter state between calls.
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_pay_center_item, null);
			viewHolder.iconImg = (ImageView)convertView.findViewById(R.id.icon_head_img);
			viewHolder.nameTxt = (TextView)convertView.findViewById(R.id.name_textview);
			viewHolder.tipsTxt = (TextView)convertView.findViewById(R.id.textView_content_tips);
			viewHolder.statusCheckBox = (CheckBox)convertView.findViewById(R.id.check_pay_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		setViewData(viewHolder,sigle);
		return convertView;
	}
	
	private void setViewData(ViewHolder viewHolder,PayCenterChannelBean sigle){
		viewHolder.nameTxt.setText(sigle.getName());
		String idStr = sigle.getId();
		// Rows with an empty id get only their name; the checkbox, icon and tip are set only when
		// an id is present.
		if(!TextUtils.isEmpty(idStr)){
			// The checkbox is ticked only when the flag equals "1" exactly; any other value clears
			// it.
			if(sigle.getCheckedFlag().equals("1")){
				viewHolder.statusCheckBox.setChecked(true);
			}else{
				viewHolder.statusCheckBox.setChecked(false);
			}
			// Ids "1", "2" and "3" each choose a fixed icon and tip; any other id sets only the
			// name and checkbox.
			if("1".equals(idStr)){  //支付宝支付
				viewHolder.iconImg.setImageResource(R.drawable.zhifubao);
				viewHolder.tipsTxt.setText("客户端支付最便捷的！可支持大额交易订单！");
			}else if("2".equals(idStr)){ //微信支付
				viewHolder.iconImg.setImageResource(R.drawable.weixin_pay);
				viewHolder.tipsTxt.setText("使用微信支付，更快更便捷！");
			}else if("3".equals(idStr)){ //银联支付
				viewHolder.iconImg.setImageResource(R.drawable.yinlian_pay);
				viewHolder.tipsTxt.setText("使用银联支付，有保障更安全！");
			}
		}
	}
	/**
	 * Static, so each holder carries no reference to an adapter instance.
	 */
	static class ViewHolder{
		ImageView iconImg;
		TextView nameTxt;
		TextView tipsTxt;
		CheckBox statusCheckBox;

		public ViewHolder(){
		}
	}
}
