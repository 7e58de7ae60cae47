/*
 * Drives three single-choice lists of provinces, cities and districts from CityDataHelper,
 * rebuilding the lower lists whenever a higher one is clicked. The string lists held in fields are
 * kept in step with the adapters on screen. The checked position of each ListView is the selection
 * that onClick reads back through getChecked. The dialog keeps no result itself: it hands the
 * joined text, or a cancel, to the SelectDataInterface, which must be set before either button is
 * pressed.
 */
package com.calriro.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.calriro.db.CityDataHelper;
import com.calriro.interfaces.SelectDataInterface;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省市区的对话框:三列依次联动,选省后重新载入它的市和第一个市的区。
 * 确定时回调"省 市 区"(没有区时为"省 市"),取消时回调cancleSlecteData。
 */
public class WheelPickerDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private SelectDataInterface selectDataInterface;
	private CityDataHelper cityDataHelper;

	private ListView provinceList;
	private ListView cityList;
	private ListView districtList;

	private List<String> provinces = new ArrayList<String>();
	private List<String> cities = new ArrayList<String>();
	private List<String> districts = new ArrayList<String>();

	public WheelPickerDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		cityDataHelper = CityDataHelper.getInstance(context);
	}

	public void setSelectDataInterface(SelectDataInterface selectDataInterface) {
		this.selectDataInterface = selectDataInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel_picker);
		provinceList = (ListView) findViewById(R.id.wheel_province);
		cityList = (ListView) findViewById(R.id.wheel_city);
		districtList = (ListView) findViewById(R.id.wheel_district);
		Button confirm = (Button) findViewById(R.id.wheel_confirm);
		Button cancel = (Button) findViewById(R.id.wheel_cancel);
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);

		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectProvince(position);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectCity(position);
			}
		});

		// Selecting the first province at start fills all three lists, so confirming at once
		// returns the first province, its first city and that city's first district.
		provinces = cityDataHelper.getProvinces();
		setItems(provinceList, provinces);
		if (provinces.size() > 0) {
			selectProvince(0);
		}
	}

	private void selectProvince(int position) {
		provinceList.setItemChecked(position, true);
		cities = cityDataHelper.getCities(provinces.get(position));
		setItems(cityList, cities);
		// Reset before the city check, so a province with no cities shows an empty district list
		// instead of the previous province's districts.
		districts = new ArrayList<String>();
		if (cities.size() > 0) {
			selectCity(0);
		} else {
			setItems(districtList, districts);
		}
	}

	private void selectCity(int position) {
		cityList.setItemChecked(position, true);
		// The province name is read from the checked row rather than passed in, so this method can
		// also serve clicks on the city list.
		districts = cityDataHelper.getDistricts(getChecked(provinceList, provinces), cities.get(position));
		setItems(districtList, districts);
		if (districts.size() > 0) {
			districtList.setItemChecked(0, true);
		}
	}

	/** 列表行用调用者(界面)的浅色主题,文字在白底上可见 */
	private void setItems(ListView listView, List<String> items) {
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items));
	}

	private String getChecked(ListView listView, List<String> items) {
		int position = listView.getCheckedItemPosition();
		// Returns "" when nothing is checked (position -1) or when the position lies beyond the
		// current list.
		return position >= 0 && position < items.size() ? items.get(position) : "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wheel_confirm:
				String province = getChecked(provinceList, provinces);
				String city = getChecked(cityList, cities);
				String district = getChecked(districtList, districts);
				String data = "";
				// With province "A", city "B" and no district the result is "A B"; with district
				// "C" it is "A B C"; if the province or city is missing, the result is "".
				if (!province.equals("") && !city.equals("")) {
					data = district.equals("") ? province + " " + city : province + " " + city + " " + district;
				}
				selectDataInterface.confirmSelectData(data);
				break;
			case R.id.wheel_cancel:
				selectDataInterface.cancleSlecteData();
				break;
			default:
				break;
		}
	}
}
