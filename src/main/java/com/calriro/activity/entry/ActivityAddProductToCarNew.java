/*
 * Shows the user's shopping cart, where rows can be checked, changed in quantity, deleted and
 * turned into an order. Each row carries a state string, "1" for checked and "0" for not. Row
 * changes go through SelectCarProductImp.choseCurrentProduct, which recomputes the total, syncs
 * the check-all box and shows or hides the delete action. Server replies come back through
 * onSuccess and onFail, keyed by NetWorkAction, and the cart is reloaded on every onResume.
 * Checkout runs in order: request the default address, create an order from the checked rows, then
 * open the order detail screen.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.adapters.AdapterCartGoodsNew;
import com.calriro.beans.AddressBean;
import com.calriro.beans.CartnumBean;
import com.calriro.beans.GoodBeanFromCart;
import com.calriro.beans.createOrderSuccessBean;
import com.calriro.interfaces.CartNumberClickInterface;
import com.calriro.interfaces.SelectCarProductInterface;
import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.ArithUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.calriro.views.DialogUtils;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityAddProductToCarNew extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView id_title;
	private LinearLayout id_linear1;
	private ListView listView;
	private Button id_butBilling;
	/**
	 * Cart rows behind the adapter; every method edits this one list in place and then calls
	 * notifyDataSetChanged so the list view follows.
	 */
	private List<GoodBeanFromCart> goodsBean = new ArrayList<GoodBeanFromCart>();
	private TextView tvTotalPrice;
	private LinearLayout checkLinearLayout;
	private CheckBox checkBox;
	private AdapterCartGoodsNew adapterGoods;
	private TextView deleteProduct;
	/**
	 * Checked rows taken out by the latest delete action; rebuilt on each delete.
	 */
	private List<GoodBeanFromCart> deleteList = null;
	private SelectCarProductImp selectCarProductImp;
	private CartNumberClickInterface cartNumberClickInterface;
	private GoodBeanFromCart afterNuberClick;
	private DialogUtils.OnMyViewClickListener onMyViewClickListener;

	/**
	 * Value of the "key" extra, sent with the cart-list request on every resume; stays empty when
	 * the extra is absent.
	 */
	private String keyString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_add_product_to_car);
		// Both callbacks must exist before initData, because initData hands them to the adapter.
		selectCarProductImp = new SelectCarProductImp();
		cartNumberClickInterface = new MyCartNumberClickInterfaceImpl();

		Intent intent = getIntent();

		if (intent.hasExtra("key")) {
			keyString = intent.getStringExtra("key");
		}

		id_title = (TextView) findViewById(R.id.id_title);
		deleteProduct = (TextView) findViewById(R.id.id_rightName);
		tvTotalPrice = (TextView) findViewById(R.id.textview_cart_total_price);
		listView = (ListView) findViewById(R.id.id_listgoods);
		id_butBilling = (Button) findViewById(R.id.id_butBilling);

		id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);// 返回
		checkLinearLayout = (LinearLayout) findViewById(R.id.id_linear_check_all);
		checkBox = (CheckBox) findViewById(R.id.checkbox_all);

		id_butBilling.setOnClickListener(this);
		id_linear1.setOnClickListener(this);
		checkLinearLayout.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		deleteProduct.setOnClickListener(this);

		id_title.setText("购物车");
		deleteProduct.setText("删除");
		initData();
		// Used only when order creation fails, as the dialog's confirm handler.
		this.onMyViewClickListener = new OnMyViewClickListenerImpl();
	}

	/**
	 * Binds the adapter to goodsBean and wires in the selection and quantity callbacks, so row
	 * taps in the adapter reach this activity.
	 */
	private void initData() {
		adapterGoods = new AdapterCartGoodsNew(this, goodsBean);
		adapterGoods.setCarProductInterface(selectCarProductImp);
		adapterGoods.setCartNumberClickInterface(cartNumberClickInterface);
		listView.setAdapter(adapterGoods);
	}

	// 删除多个
	public void deleteData(String cartid_list) {
		// cartid_list is the cart ids joined with "|", e.g. "12|15"; the reply is handled in
		// onSuccess under DELETE_GOODS_FROM_CART.
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("cartid_list", cartid_list).build();
		new OkHttpUtils(this,
				NetWorkAction.DELETE_GOODS_FROM_CART, body).post();
	}

	// 获取列表
	public void getData(String key) {
		// Sends the key it is given rather than getJpushalias; the reply lands in onSuccess under
		// GET_CAR_LIST_GOODS and replaces the rows.
		RequestBody body = new FormEncodingBuilder().add("key", key).build();
		new OkHttpUtils(this,
				NetWorkAction.GET_CAR_LIST_GOODS, body).post();
	}

	// 删除单个
	public void deleteSingleData(String cartid) {
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("cartid", cartid).build();
		new OkHttpUtils(this,
				NetWorkAction.DELETE_GOOD_SINGLE_FROM_CART, body).post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_linear1:// 返回
			finish();
			break;
		case R.id.id_butBilling:// 购物车结算
			// Checks only that the cart has rows; if none is checked, createOrder later sends
			// nothing.
			if (goodsBean.size() > 0) {
				getDefaultAddress();
			} else {
				MyToast.showText("请去选择商品");
			}
			break;
		// Tapping the surrounding layout flips the box by hand, then takes the same path as
		// tapping the box, which the widget has already toggled before onClick runs.
		case R.id.id_linear_check_all: {
			boolean isChecked = checkBox.isChecked();
			if (isChecked) {
				checkBox.setChecked(false);
			} else {
				checkBox.setChecked(true);
			}
			setCheckAllDataAndView();
			break;
		}
		case R.id.checkbox_all: {
			setCheckAllDataAndView();
			break;
		}
		case R.id.id_rightName:
			deleteSelectProduct();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the box after it has been toggled, marks every row to match, and shows the resulting
	 * total.
	 */
	private void setCheckAllDataAndView() {
		boolean isChecked = checkBox.isChecked();
		String ssPrice = getTotalCartProductPrice(isChecked);
		tvTotalPrice.setText("￥" + ssPrice);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GoodBeanFromCart selectItem = goodsBean.get(position);
		String isChecked = selectItem.getState();
		// An empty state, or any value other than "1", counts as unchecked and becomes "1".
		if (TextUtils.isEmpty(isChecked) || (!isChecked.equals("1"))) {
			goodsBean.get(position).setState("1");
		} else {
			goodsBean.get(position).setState("0");
		}
		adapterGoods.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		super.onSuccess(action, json);
		Log.e("TAG", json);
		// Shared by the cart-list and delete replies, which both carry a "cartnum" array.
		Type typeCartnumBean = new TypeToken<List<CartnumBean>>() {
		}.getType();
		switch (action) {
		case GET_CAR_LIST_GOODS: {
			Type type = new TypeToken<List<GoodBeanFromCart>>() {
			}.getType();
			List<CartnumBean> resultCartnumBean = JsonHelper
					.parserJson2List(JsonHelper.getJSONValueByKey(json,
							"cartnum"), typeCartnumBean);
			List<GoodBeanFromCart> result = JsonHelper.parserJson2List(
					JsonHelper.getJSONValueByKey(json, "cart"), type);
			// The list is replaced when the server returns at least one row, and an empty reply
			// clears it. Any non-empty cart reply must also carry a "cartnum" entry.
			if (result != null && result.size() > 0) {
				goodsBean.clear();
				for (int i = 0; i < result.size(); i++) {
					goodsBean.add(result.get(i));
				}
				// The reloaded rows come unchecked: total, check-all and delete button follow.
				selectCarProductImp.choseCurrentProduct("", "");
				// The badge count comes from the first "cartnum" entry.
				UtilsTools.setCartnum(this, resultCartnumBean.get(0).getCartnum());
				adapterGoods.notifyDataSetChanged();
			} else {
				// An empty or unparsable cart resets the list, the check-all box, the total and
				// the delete action together.
				goodsBean.clear();
				adapterGoods.notifyDataSetChanged();
				checkBox.setChecked(false);
				tvTotalPrice.setText("￥0.00");
				hideDeleteView();
			}
			break;
		}
		case CREATE_ORDER: {
			Type orderType = new TypeToken<List<createOrderSuccessBean>>() {
			}.getType();
			// On success, the first order's id is passed as "orderId"; if parsing returns null,
			// the detail screen opens without it.
			List<createOrderSuccessBean> orderSuccessList = JsonHelper
					.parserJson2List(
							JsonHelper.getJSONValueByKey(json, "order"),
							orderType);
			Intent intent = new Intent(this, ActivityOrderDetail.class);
			if (orderSuccessList != null) {
				intent.putExtra("orderId", orderSuccessList.get(0).getId());
			}
			startActivity(intent);
			break;
		}
		case DELETE_GOODS_FROM_CART: {
			// The rows were already removed locally in deleteSelectProduct, so this reply only
			// updates the cart badge count.
			adapterGoods.notifyDataSetChanged();
			List<CartnumBean> resultCartnumBeans = JsonHelper
					.parserJson2List(JsonHelper.getJSONValueByKey(json,
							"cartnum"), typeCartnumBean);
			if (resultCartnumBeans.size() > 0) {
				UtilsTools.setCartnum(this, resultCartnumBeans.get(0)
						.getCartnum());
			}
			break;
		}
		case GET_DEFAULT_ADDRESS: {
			Type addressType = new TypeToken<List<AddressBean>>() {
			}.getType();
			// The whole reply is parsed as the address list. With no address, the add-address page
			// opens with isdefault "1" and checkout stops; the user must tap checkout again.
			List<AddressBean> addressList = JsonHelper.parserJson2List(json,
					addressType);
			if (addressList == null || addressList.size() == 0) {
				Intent addAddress = new Intent(this, ActivityAddAdressPage.class);
				addAddress.putExtra("isdefault", "1");
				startActivity(addAddress);
				return;
			}

			// An order is created only while the delete action is visible, which the selection
			// handlers show after a row is checked.
			if (deleteProduct.isShown()) {
				if ((addressList != null) && addressList.size() > 0) {
					createOrder(addressList.get(0).getId());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onFail(NetWorkAction action, String json) {
		super.onFail(action, json);
		Log.e("TAG", json);
		switch (action) {
		case CREATE_ORDER: {
			// Shows the server's text in a dialog; confirming closes the cart through
			// OnMyViewClickListenerImpl.
			DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener).showDialog(this, "提示", json,false);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Has side effects: it rewrites the state of every row and toggles the delete action. True
	 * returns the sum over all rows; false returns "0.00".
	 */
	private String getTotalCartProductPrice(boolean isCheckAllGoods) {
		String ssPrice = "0.00";
		if (isCheckAllGoods) {
			// 显示删除按钮
			showDeleteView();
			ssPrice = getCheckAllPrice();
		} else {
			// 隐藏删除按钮
			hideDeleteView();
			ssPrice = getNoCheckAllPrice();
		}

		return ssPrice;
	}

	private void showDeleteView() {
		deleteProduct.setVisibility(View.VISIBLE);
	}

	private void hideDeleteView() {
		deleteProduct.setVisibility(View.GONE);
	}

	/**
	 * Marks each row "1" and adds price times quantity through ArithUtils.mutiply. For example,
	 * "12.50" x "3" plus "4.00" x "1" gives 41.5, which formatMoney then formats. A non-numeric
	 * price or quantity throws NumberFormatException.
	 */
	private String getCheckAllPrice() {
		double tempPrice = 0;
		if (goodsBean != null && goodsBean.size() > 0) {
			for (int i = 0; i < goodsBean.size(); i++) {
				GoodBeanFromCart single = goodsBean.get(i);
				single.setState("1");
				String sPrice = single.getPrice();
				String singleQuantity = single.getQuantity();
				double sDPrice = Double.parseDouble(sPrice);
				int sIQuantity = Integer.parseInt(singleQuantity);
				double sTotalPrice = ArithUtils.mutiply(sDPrice, sIQuantity);
				tempPrice += sTotalPrice;
			}
			adapterGoods.notifyDataSetChanged();
		}
		return ArithUtils.formatMoney(tempPrice);
	}

	/**
	 * Same sum as getCheckAllPrice, but only over rows whose state is "1", and it leaves states
	 * unchanged.
	 */
	private String getCheckedPrice() {
		double tempPrice = 0;
		if (goodsBean != null && goodsBean.size() > 0) {
			for (int i = 0; i < goodsBean.size(); i++) {
				GoodBeanFromCart single = goodsBean.get(i);
				if (single.getState().equals("1")) {
					String sPrice = single.getPrice();
					String singleQuantity = single.getQuantity();
					double sDPrice = Double.parseDouble(sPrice);
					int sIQuantity = Integer.parseInt(singleQuantity);
					double sTotalPrice = ArithUtils.mutiply(sDPrice,
							sIQuantity);
					tempPrice += sTotalPrice;
				}
			}
			adapterGoods.notifyDataSetChanged();
		}
		return ArithUtils.formatMoney(tempPrice);
	}

	/**
	 * Unchecks every row; the result is always "0.00".
	 */
	private String getNoCheckAllPrice() {
		if (goodsBean != null && goodsBean.size() > 0) {
			for (int i = 0; i < goodsBean.size(); i++) {
				GoodBeanFromCart single = goodsBean.get(i);
				single.setState("0");
			}
			adapterGoods.notifyDataSetChanged();
		}
		return "0.00";
	}

	/**
	 * Quantity stepper callbacks from the adapter, addressed by row position in goodsBean.
	 */
	class MyCartNumberClickInterfaceImpl implements CartNumberClickInterface {

		@Override
		public void clickCartReduceNumber(int position) {
			GoodBeanFromCart item = goodsBean.get(position);
			String numbers = item.getQuantity();
			int intNumber = Integer.parseInt(numbers);
			// Quantity never drops below 1; a tap at 1 only refreshes the list.
			if (intNumber > 1) {
				intNumber--;
				goodsBean.get(position).setQuantity("" + intNumber);
				item.setQuantity("" + intNumber);
				// Asks the server for the price at the new quantity; the total is recomputed when
				// the reply arrives.
				getPriceIm(item);
			}
			adapterGoods.notifyDataSetChanged();
		}

		@Override
		public void clickCartAddNumber(int position) {
			GoodBeanFromCart item = goodsBean.get(position);
			String quantity = item.getQuantity();
			int n = Integer.parseInt(quantity);
			n++;
			goodsBean.get(position).setQuantity("" + n);
			item.setQuantity("" + n);
			getPriceIm(item);
			adapterGoods.notifyDataSetChanged();
		}

	}

	/**
	 * Here the parameter goodsBean is a single row, hiding the list field. The callback keeps that
	 * row so the reply updates the same object.
	 */
	private void getPriceIm(GoodBeanFromCart goodsBean) {
		String goodsId = goodsBean.getGoodsid();
		String number = goodsBean.getQuantity();
		RequestBody body = new FormEncodingBuilder().add("goodsid", goodsId)
				.add("num", number).build();
		new OkHttpUtils(
				new AsyncHttpCallBackImpl(goodsBean),
				NetWorkAction.GET_PRICE_BY_NUM, body).post();
	}

	public class AsyncHttpCallBackImpl implements AsyncHttpCallBack {

		/**
		 * The row whose price was requested; null when built with the no-argument constructor.
		 */
		private GoodBeanFromCart params;

		public AsyncHttpCallBackImpl() {
			super();
		}

		public AsyncHttpCallBackImpl(GoodBeanFromCart params) {
			super();
			this.params = params;
		}

		@Override
		public void onSuccess(NetWorkAction action, String json) {
			String price = JsonHelper.getJSONValueByKey(json, "price");
            // Finds the row by the item object, so it still works if rows moved. A row deleted or
            // reloaded since the request is gone, and its price is dropped.
            int index = goodsBean.lastIndexOf(params);
            if (index < 0) {
                return;
            }
            goodsBean.get(index).setPrice(price);
			adapterGoods.notifyDataSetChanged();
			// For a checked row, the non-empty arguments take the "row checked" path: check-all
			// turns on if every row is now "1", otherwise the checked total is shown. For example,
			// price "25.00" with quantity "2". An unchecked row triggers a plain recount.
			if ((selectCarProductImp != null) && params.getState().equals("1")) {
				selectCarProductImp.choseCurrentProduct(price,
						params.getQuantity());
			} else {
				selectCarProductImp.choseCurrentProduct("", "");
			}
		}

		@Override
		public void onFail(NetWorkAction action, String json) {
		}
	}

	/**
	 * Empty price and amount mean "recount after a change"; non-empty values mean a row was just
	 * checked. The returned string is set only on the checked-total path and is otherwise "".
	 */
	public class SelectCarProductImp implements SelectCarProductInterface {
		// 选择当前产品后会有价格变化，反馈回来以刷新价格的显示
		@Override
		public String choseCurrentProduct(String currentPrice,
				String currentAmount) {
			// 条件1：全部选完
			// 条件2：全部被反选
			String totalDoublePrice = "";
			if (TextUtils.isEmpty(currentPrice)
					&& TextUtils.isEmpty(currentAmount)) {
				// When every row is "0", the box is cleared, the total shows "0.00" and the delete
				// action hides; otherwise the checked rows are summed.
				if (satisfyUnCheckAll()) {
					checkBox.setChecked(false);
					String ssPrice = getTotalCartProductPrice(false);
					tvTotalPrice.setText("￥" + ssPrice);
					hideDeleteView();

				} else {
					String totalPrice = getCheckedPrice();
					tvTotalPrice.setText("￥" + totalPrice);
					showDeleteView();
				}
			} else {
				showDeleteView();
				// When every row is "1", the check-all path re-marks all rows and sums them.
				if (satisfyCheckAll()) {
					checkBox.setChecked(true);
					String ssPrice = getTotalCartProductPrice(true);
					tvTotalPrice.setText("￥" + ssPrice);
				} else {
					totalDoublePrice = getCheckedPrice();
					tvTotalPrice.setText("￥" + totalDoublePrice);
				}
			}
			return totalDoublePrice;
		}
	}

	/**
	 * True only for a non-empty list whose rows all have state "1"; an empty list gives false.
	 */
	private boolean satisfyCheckAll() {
		boolean satisfyFlag = false;
		if (goodsBean != null && goodsBean.size() > 0) {
			int canCheckSize = goodsBean.size();
			int countCheck = 0;
			for (int i = 0; i < canCheckSize; i++) {
				GoodBeanFromCart gbfItem = goodsBean.get(i);
				if (gbfItem.getState().equals("1")) {
					countCheck++;
				}
			}
			if (canCheckSize == countCheck) {
				satisfyFlag = true;
			}
		}
		return satisfyFlag;
	}

	/**
	 * True only for a non-empty list whose rows all have state "0"; a row with any other value
	 * counts toward neither check.
	 */
	public boolean satisfyUnCheckAll() {
		boolean satisfyFlag = false;
		if (goodsBean != null && goodsBean.size() > 0) {
			int canCheckSize = goodsBean.size();
			int countCheck = 0;
			for (int i = 0; i < canCheckSize; i++) {
				GoodBeanFromCart gbfItem = goodsBean.get(i);
				if (gbfItem.getState().equals("0")) {
					countCheck++;
				}
			}
			if (canCheckSize == countCheck) {
				satisfyFlag = true;
			}
		}
		return satisfyFlag;
	}

	/**
	 * Removes the checked rows locally before the server answers, then resets the selection UI;
	 * the next onResume reload shows whatever the server kept.
	 */
	private void deleteSelectProduct() {
		if (goodsBean != null && goodsBean.size() > 0) {
			deleteList = new ArrayList<GoodBeanFromCart>();
			int size = goodsBean.size();
			for (int i = 0; i < size; i++) {
				GoodBeanFromCart item = goodsBean.get(i);
				if (item.getState().equals("1")) {
					deleteList.add(item);
				}
			}
			goodsBean.removeAll(deleteList);
			deleteDataFromeServer(deleteList);
			hideDeleteView();
			checkBox.setChecked(false);
			String ssPrice = getTotalCartProductPrice(false);
			tvTotalPrice.setText("￥" + ssPrice);
			adapterGoods.notifyDataSetChanged();
		}
	}

	// 获取默认地址
	private void getDefaultAddress() {
		// The reply is handled in onSuccess under GET_DEFAULT_ADDRESS, which may go on to create
		// the order.
		RequestBody body = new FormEncodingBuilder()
				.add("key", UserInfoTools.getJpushalias())
				.add("isdefault", "1").build();
		new OkHttpUtils(this,
				NetWorkAction.GET_DEFAULT_ADDRESS, body).post();
	}

	/**
	 * Splits the "cart-goods-num" string into three form fields. For example, checked rows with
	 * cartid 7 and 9, goodsid 101 and 102, and quantity 1 and 3 give "7|9-101|102-1|3", which
	 * yields cartid_list "7|9". Ids and quantities must not contain "-".
	 */
	private void createOrder(String addressId) {
		String params = getRequestParm(goodsBean);
		// With no row checked, params holds only the separators, "--".
		if (!TextUtils.isEmpty(params) && !params.equals("--")) {
			String[] paramsStr = params.split("-");
			Log.e("key", UserInfoTools.getJpushalias());
			RequestBody body = new FormEncodingBuilder()
					.add("key", UserInfoTools.getJpushalias())
					.add("addressid", addressId)
					.add("cartid_list", paramsStr[0])
					.add("goodsid_list", paramsStr[1])
					.add("num_list", paramsStr[2]).build();
			new OkHttpUtils(this,
					NetWorkAction.CREATE_ORDER, body).post();
		}
	}

	/**
	 * Builds three "|"-joined lists in the same row order, joined by "-"; the parameter hides the
	 * field of the same name.
	 */
	private String getRequestParm(List<GoodBeanFromCart> goodsBean) {
		StringBuilder sBuilderCartid = new StringBuilder();
		StringBuilder sBuilderGoodsid = new StringBuilder();
		StringBuilder sBuilderNum = new StringBuilder();
		List<GoodBeanFromCart> checkResult = getCheckProducts(goodsBean);
		if (checkResult.size() >= 1) {
			int size = checkResult.size();
			for (int i = 0; i < size; i++) {
				GoodBeanFromCart item = checkResult.get(i);
				sBuilderCartid.append(item.getCartid());
				sBuilderGoodsid.append(item.getGoodsid());
				sBuilderNum.append(item.getQuantity());
				if (i != size - 1) {
					sBuilderCartid.append("|");
					sBuilderGoodsid.append("|");
					sBuilderNum.append("|");
				}
			}
		}
		return sBuilderCartid.toString() + "-" + sBuilderGoodsid.toString()
				+ "-" + sBuilderNum.toString();
	} 

	/**
	 * Returns a new list of the rows with state "1", in list order.
	 */
	private List<GoodBeanFromCart> getCheckProducts(
			List<GoodBeanFromCart> goodsBean) {
		List<GoodBeanFromCart> data = new ArrayList<GoodBeanFromCart>();
		for (int i = 0; i < goodsBean.size(); i++) {
			GoodBeanFromCart item = goodsBean.get(i);
			if (item.getState().equals("1")) {
				data.add(item);
			}
		}
		return data;
	}

	// 删除多个
	private void deleteDataFromeServer(List<GoodBeanFromCart> deleteList) {
		if (deleteList != null && deleteList.size() > 0) {
			StringBuilder sbuilder = new StringBuilder();
			if (deleteList.size() >= 1) {
				int listSize = deleteList.size();
				for (int i = 0; i < listSize; i++) {
					GoodBeanFromCart item = deleteList.get(i);
					sbuilder.append(item.getCartid());
					if (i != listSize - 1) {
						sbuilder.append("|");
					}
				}
				deleteData(sbuilder.toString());
			} else {
				sbuilder.append(deleteList.get(0).getCartid());
				deleteSingleData(sbuilder.toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from the add-address page or the order
		// detail, so the shown cart follows the server.
		getData(keyString);
	}

	/**
	 * Closes the cart when the order-failure dialog is confirmed.
	 */
	class OnMyViewClickListenerImpl implements DialogUtils.OnMyViewClickListener {

		@Override
		public void onConfirmClick() {
			finish();
		}

	}
}
