/*
 * Shows a list of saved delivery addresses. Each row shows the name, the phone and a joined
 * address, and marks the entry whose default flag is "1". Taps on a row are sent back to the
 * owning ActivitySelectAddress or open the edit screen. The caller's list is kept by reference,
 * not copied, so the adapter reads whatever that list holds when getView runs. Rows are reused
 * through a holder kept in the view tag. Every listener is set again on each bind, so it captures
 * the row's current position.
 */
package com.calriro.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityEditAdressPage;
import com.calriro.activity.entry.ActivitySelectAddress;
import com.calriro.beans.OrderAddressBean;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSelectAddress extends BaseAdapter {
	private Context context;
	private ActivitySelectAddress activitySelectAddress;
	/**
	 * The constructor replaces this empty list with the caller's list. getCount and getView then
	 * read that same object directly.
	 */
	private List<OrderAddressBean> list = new ArrayList<OrderAddressBean>();

	public AdapterSelectAddress(Context context, List<OrderAddressBean> list,
			ActivitySelectAddress activitySelectAddress) {
		this.context = context;
		this.list = list;
		this.activitySelectAddress = activitySelectAddress;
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
		// The id is just the index, so an id names a different address once items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddressViewHolder viewHolder;
		// A null convertView means the ListView has no row to reuse. The views are looked up once
		// here and cached in the holder.
		if (convertView == null) {
			viewHolder = new AddressViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_address_listview_item, null);

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.select_address_name);
			viewHolder.phone = (TextView) convertView
					.findViewById(R.id.select_address_phone);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.select_address);
			viewHolder.isdefaultText = (TextView) convertView
					.findViewById(R.id.text_isdefault);
			viewHolder.checkImg = (ImageView) convertView
					.findViewById(R.id.check_image);
			viewHolder.checkText = (TextView) convertView
					.findViewById(R.id.check_text);
			viewHolder.deleteText = (TextView) convertView
					.findViewById(R.id.text_address_delete);
			viewHolder.deleteImg = (ImageView) convertView
					.findViewById(R.id.image_address_delete);
			viewHolder.editText = (TextView) convertView
					.findViewById(R.id.text_address_edit);
			viewHolder.editImg = (ImageView) convertView
					.findViewById(R.id.image_address_edit);

			// The holder is stored in the tag so that the else branch can get the cached views
			// back without calling findViewById again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(list.get(position).getTruename());
		viewHolder.phone.setText(list.get(position).getMobile());
		// The leading "" makes the whole expression a String concatenation. The four parts are
		// joined with no separator, for example "A" + "B" + "C" + "D" gives "ABCD". A null part
		// appears as the text "null".
		viewHolder.address.setText("" + list.get(position).getProvince()
				+ list.get(position).getCity()
				+ list.get(position).getDistrict()
				+ list.get(position).getAddress());
		// Only the exact string "1" counts as the default. Any other value, including "0", takes
		// the else branch. A null flag throws here because equals is called on it.
		if (list.get(position).getIsdefault().equals("1")) {
			viewHolder.isdefaultText.setVisibility(View.VISIBLE);
			viewHolder.checkImg.setImageResource(R.drawable.ischeckicon);
			viewHolder.checkText.setTextColor(Color.parseColor("#ff6100"));
		} else {
			// Both branches set all three views because rows are recycled. Without this else
			// branch, a reused row would keep the default marker and orange colour of the address
			// it showed before.
			viewHolder.isdefaultText.setVisibility(View.GONE);
			viewHolder.checkImg.setImageResource(R.drawable.nocheckicon);
			viewHolder.checkText.setTextColor(Color.parseColor("#5a5a5a"));
		}

		// 选择该项地址
		viewHolder.checkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final and captured at bind time, so the tap passes the bean at that
				// index in the list as it stands when tapped.
				activitySelectAddress.modifyAddress(list.get(position));
			}
		});

		viewHolder.checkImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The image and the text beside it do the same thing, so either one selects the
				// address.
				activitySelectAddress.modifyAddress(list.get(position));
			}
		});

		// 删除该项地址
		viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter does not remove anything itself. Deletion, and any later refresh of
				// this list, is left to the activity's dialog.
				activitySelectAddress.showDeleteDialog(list.get(position));
			}
		});

		viewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activitySelectAddress.showDeleteDialog(list.get(position));
			}
		});

		// 编辑该项地址
		viewHolder.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context starts the edit page directly, so it must be able to launch an
				// activity.
				Intent intent = new Intent(context,
						ActivityEditAdressPage.class);
				Bundle bundle = new Bundle();
				// The receiver reads the bean under the key "address".
				bundle.putSerializable("address", list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		viewHolder.editImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityEditAdressPage.class);
				Bundle bundle = new Bundle();
				// The key must match the one used by the text handler above, since both open the
				// same page.
				bundle.putSerializable("address", list.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * A static nested class holds no reference to the adapter. It only caches the child views of
	 * one inflated row.
	 */
	static class AddressViewHolder {
		private TextView name;
		private TextView phone;
		private TextView address;
		private TextView isdefaultText;
		private ImageView checkImg;
		private TextView checkText;
		private TextView deleteText;
		private ImageView deleteImg;
		private TextView editText;
		private ImageView editImg;
	}
}
