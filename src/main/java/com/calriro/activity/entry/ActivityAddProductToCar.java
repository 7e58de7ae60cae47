/*
 * Runs the shopping-cart screen. On every resume it fetches the cart rows from the server into
 * goodsBean, which the list adapter displays. Each row's state string ("1" checked, "0" unchecked)
 * drives the running total, the check-all box, whether the delete button is shown, and which rows
 * go into a delete or order request. Requests are posted through OkHttpUtils, and replies come
 * back in onSuccess keyed by NetWorkAction. Checkout first asks for the default address, and only
 * that reply leads on to order creation.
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
import com.calriro.adapters.AdapterCartGoods;
import com.calriro.beans.AddressBean;
import com.calriro.beans.CartnumBean;
import com.calriro.beans.GoodBeanFromCart;
import com.calriro.beans.createOrderSuccessBean;
import com.calriro.interfaces.SelectCarProductInterface;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.ArithUtils;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车界面
 */
public class ActivityAddProductToCar extends ActivityBase implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private AdapterCartGoods adapterGoods;
    private TextView tvTotalPrice;

    private TextView deleteProduct;

    private LinearLayout checkLinearLayout;
    private CheckBox checkBox;

    private Button id_butBilling;
    private TextView id_title;
    private LinearLayout id_linear1;
    /**
     * The rows handed to AdapterCartGoods. The activity changes this same list in place (clear,
     * add, remove, setState) and then calls notifyDataSetChanged, rather than assigning a new
     * list.
     */
    private List<GoodBeanFromCart> goodsBean = new ArrayList<>();
    /**
     * Rebuilt on every delete to hold the rows just removed from goodsBean, so their cart ids can
     * be sent to the server.
     */
    private List<GoodBeanFromCart> deleteList = null;
    /**
     * Passed to the adapter in initData and also called directly after a cart reload, so both
     * paths share one recalculation routine.
     */
    private SelectCarProductImp selectCarProductImp;

    /**
     * Cart key read from the launching intent's "key" extra and sent by getData on each resume. It
     * stays "" when the extra is absent. Delete, address and order requests use
     * UserInfoTools.getJpushalias() instead.
     */
    private String keyString = "";

    /**
     * Recomputes the footer after the selection changes, using the shared goodsBean states and the
     * activity's views.
     */
    public class SelectCarProductImp implements SelectCarProductInterface {

        /**
         * Empty arguments mean "re-read the current states". Non-empty arguments mean a row has
         * just been selected, so the delete button is shown at once. Only the partial-selection
         * branch returns the total; the other branches return "".
         */
        @Override
        public String choseCurrentProduct(String currentPrice, String currentAmount) {
            String totalDoublePrice = "";
            // Both arguments must be empty to reach this branch. One empty and one filled falls
            // into the else branch.
            if (TextUtils.isEmpty(currentPrice) && TextUtils.isEmpty(currentAmount)) { //无参数
                // If every row is "0", the check-all box is cleared and
                // getTotalCartProductPrice(false) re-marks all rows "0", hides delete and yields
                // "0.00". With states 1,0,0 this test is false, so the checked total is shown and
                // delete stays visible.
                if (satisfyUnCheckAll()) {
                    checkBox.setChecked(false);
                    String ssPrice = getTotalCartProductPrice(false);
                    tvTotalPrice.setText(ssPrice);
                    hideDeleteView();
                } else {
                    String stotalPrice = getCheckedPrice();
                    tvTotalPrice.setText(stotalPrice);
                    showDeleteView();
                }
            } else { //有参数
                showDeleteView();
                // When all rows are "1", the box is ticked and the full sum is recomputed. For
                // example, states 1,1 with prices 3.0×1 and 2.0×2 give "7.00".
                if (satisfyCheckAll()) { //如果满全部
                    checkBox.setChecked(true);
                    String ssPrice = getTotalCartProductPrice(true);
                    tvTotalPrice.setText(ssPrice);
                } else {

                    String stotalPrice = getCheckedPrice();
                    tvTotalPrice.setText(stotalPrice);
                    totalDoublePrice = stotalPrice;
                }
            }
            return totalDoublePrice;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_activity_add_product_to_car);
        // Must exist before initData runs, because the adapter receives this instance there.
        selectCarProductImp = new SelectCarProductImp();

        Intent intent = getIntent();
        if (intent.hasExtra("key")) {
            keyString = intent.getStringExtra("key");
        }

        id_title = (TextView) findViewById(R.id.id_title);
        deleteProduct = (TextView) findViewById(R.id.id_rightName);
        tvTotalPrice = (TextView) findViewById(R.id.textview_cart_total_price);
        listView = (ListView) findViewById(R.id.id_listgoods);
        id_butBilling = (Button) findViewById(R.id.id_butBilling);

        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        checkLinearLayout = (LinearLayout) findViewById(R.id.id_linear_check_all);
        checkBox = (CheckBox) findViewById(R.id.checkbox_all);

        id_butBilling.setOnClickListener(this);
        id_linear1.setOnClickListener(this);
        checkLinearLayout.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        deleteProduct.setOnClickListener(this);

        id_title.setText("购物车");
        deleteProduct.setText("删除");
        // Called after the views are bound, since initData sets the adapter on listView. The list
        // is still empty at this point; it is filled when the GET_CAR_LIST_GOODS reply arrives
        // after onResume.
        initData();
    }

    private void initData() {
        adapterGoods = new AdapterCartGoods(this, goodsBean);
        adapterGoods.setCarProductInterface(selectCarProductImp);
        listView.setAdapter(adapterGoods);
    }

    /**
     * Fire-and-forget: the reply arrives later in onSuccess under GET_CAR_LIST_GOODS.
     */
    public void getData(String key) {
        RequestBody body = new FormEncodingBuilder().add("key", key).build();

        new OkHttpUtils(this, NetWorkAction.GET_CAR_LIST_GOODS, body).post();

    }

    /**
     * cartid_list is a "|"-joined string of cart ids built by deleteDataFromeServer. The reply is
     * handled under DELETE_GOODS_FROM_CART.
     */
    public void deleteData(String cartid_list) {
        RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
                .add("cartid_list", cartid_list).build();

        new OkHttpUtils(this, NetWorkAction.DELETE_GOODS_FROM_CART, body).post();
    }

    /**
     * Posts a single cart id under DELETE_GOOD_SINGLE_FROM_CART, which has no case of its own in
     * onSuccess.
     */
    public void deleteSingleData(String cartid) {
        RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias()).add("cartid", cartid)
                .build();

        new OkHttpUtils(this, NetWorkAction.DELETE_GOOD_SINGLE_FROM_CART, body).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The surrounding layout is not the checkbox, so it flips the box by hand before
            // applying it. Clicking the box itself has already toggled it, so that case only
            // applies the new state.
            case R.id.id_linear_check_all:
                boolean isChecked = checkBox.isChecked();
                if (isChecked) {
                    checkBox.setChecked(false);
                } else
                    checkBox.setChecked(true);
                // 设置全选是否有效
                setCheckAllDataAndView();

                break;
            case R.id.checkbox_all: /* 开关*/
                // 设置全选是否有效
                setCheckAllDataAndView();

                break;
            case R.id.id_linear1: /* 返回 */

                finish();

                break;

            case R.id.id_butBilling: /* 结算 */

                // Checkout does not create the order here. It first requests the default address,
                // and the GET_DEFAULT_ADDRESS reply decides the next step.
                getDefaultAddress();

                break;

            case R.id.id_rightName: /* 删除 */

                deleteSelectProduct();

                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);

        Log.e("TAG", json);
        // Shared by the cart-list and delete replies, which both carry a "cartnum" array.
        Type typeCartnumBean = new TypeToken<List<CartnumBean>>() {
        }.getType();
        switch (action) {

            case GET_CAR_LIST_GOODS: /* 获取购物车列表 */
                Type type = new TypeToken<List<GoodBeanFromCart>>() {
                }.getType();
                List<CartnumBean> resultCartnumBean = JsonHelper
                        .parserJson2List(JsonHelper.getJSONValueByKey(json, "cartnum"), typeCartnumBean);
                List<GoodBeanFromCart> result = JsonHelper
                        .parserJson2List(JsonHelper.getJSONValueByKey(json, "cart"), type);
                // Only a non-empty "cart" array replaces goodsBean. An empty or missing one leaves
                // the previous rows, total and count untouched.
                if (result != null && result.size() > 0) {
                    goodsBean.clear();
                    for (int i = 0; i < result.size(); i++) {
                        goodsBean.add(result.get(i));
                    }
                    // The reloaded rows come unchecked: total, check-all and delete button follow.
                    selectCarProductImp.choseCurrentProduct("", "");

                    // Stores the server's cart count from the first "cartnum" entry through
                    // UtilsTools.setCartnum.
                    UtilsTools.setCartnum(this, resultCartnumBean.get(0).getCartnum());

                    adapterGoods.notifyDataSetChanged();

                }

                break;

            case CREATE_ORDER: /* 给购物车页面的购物车商品提供创建订单 */
                Type orderType = new TypeToken<List<createOrderSuccessBean>>() {
                }.getType();
                List<createOrderSuccessBean> orderSuccessList = JsonHelper
                        .parserJson2List(JsonHelper.getJSONValueByKey(json, "order"), orderType);
                Intent intent = new Intent(this, ActivityOrderDetail.class);
               // The order id comes from the first entry of "order". If parsing yields null, the
               // detail page is still opened but without an "orderId" extra.
               if(orderSuccessList!=null) {
                   intent.putExtra("orderId", orderSuccessList.get(0).getId());
               }

                startActivity(intent);

                break;
            case DELETE_GOODS_FROM_CART: /* 删除购物车商品 */

                List<CartnumBean> resultCartnumBeans = JsonHelper
                        .parserJson2List(JsonHelper.getJSONValueByKey(json, "cartnum"), typeCartnumBean);
                // Only the cart count is updated here. The rows were already removed locally in
                // deleteSelectProduct before the request was sent.
                if (resultCartnumBeans.size() > 0) {
                    UtilsTools.setCartnum(this, resultCartnumBeans.get(0).getCartnum());
                }

                break;
            case GET_DEFAULT_ADDRESS: /* 购物车页面-获取默认地址 */

                Type addressType = new TypeToken<List<AddressBean>>() {
                }.getType();
                List<AddressBean> addressList = JsonHelper.parserJson2List(json, addressType);
                // With no address on file, the add-address page opens with isdefault "1" and no
                // order is created. Resuming afterwards reloads the cart.
                if (addressList == null || addressList.size() == 0) {
                    Intent addAddress =new Intent(this,ActivityAddAdressPage.class);
                    addAddress.putExtra("isdefault","1");
                    startActivity(addAddress);
                } else {
                    // Visibility of the delete button acts as the "something is selected" gate.
                    // createOrder also sends nothing when no row is checked. isShown additionally
                    // requires the view's ancestors to be visible.
                    if (deleteProduct.isShown()) { //删除按钮显示的时候，

                        if (addressList != null && addressList.size() > 0) {
                            createOrder(addressList.get(0).getId());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {

        super.onFail(action, json);
        Log.e("TAG", json);
        switch (action) {

            default:
                break;
        }
    }

    /**
     * Reads the box after it has been toggled: ticked marks every row "1" and sums them, unticked
     * marks every row "0" and shows "0.00".
     */
    private void setCheckAllDataAndView() {
        boolean isChecked = checkBox.isChecked();//true，全选 ，false 全部不选
        String sPrice = getTotalCartProductPrice(isChecked);
        tvTotalPrice.setText(sPrice);
    }

    /**
     * 获取全选或者不全选价格，并设置隐藏显示删除按钮
     * @param isCheckAllGoods true，返回全选 ， false 不全选
     * @return 选中价格，不选中，价格为0
     */
    private String getTotalCartProductPrice(boolean isCheckAllGoods) {
        // Besides computing the price, this rewrites every row's state and toggles the delete
        // button, so callers get both side effects.
        String mtotalPrice = "";
        if (isCheckAllGoods) { /* 真为全选*/
            showDeleteView();
            mtotalPrice = getCheckAllPrice();
        } else {
            hideDeleteView();
            mtotalPrice = getNoCheckAllPrice();
        }
        return mtotalPrice;
    }

    /**
     * 全部选择，数据对所有商品设置选择，返回数据，在UI中刷新数据
     * @return 所有全选后的总价格
     */
    private String getCheckAllPrice(){
        // Every item is marked "1" and price × quantity is summed. Example: 2.5 × 2 plus 1.2 × 3
        // gives "8.60". An empty list yields "0.00". A non-numeric price or quantity throws
        // NumberFormatException.
        double tempPrice = 0;
        if(goodsBean!=null&&goodsBean.size()>0){
            for (int i = 0 ;i<goodsBean.size();i++){
                GoodBeanFromCart single = goodsBean.get(i);
                single.setState("1");//设置为真，全选

                //计算全选之后的总价格
                String sPrice = single.getPrice();
                String singleQuantity = single.getQuantity();//数量

                double sDPrice = Double.parseDouble(sPrice);
                int sIQuantity = Integer.parseInt(singleQuantity);

                double sTotalPrice = ArithUtils.mutiply(sDPrice,sIQuantity);
                tempPrice =tempPrice+sTotalPrice;
            }
            // Refreshes the rows so their check marks match the "1" states just written.
            adapterGoods.notifyDataSetChanged();
        }
        return ArithUtils.formatMoney(tempPrice);
    }

    /**
     * Marks every row "0". The result is the constant "0.00" even when the list is empty.
     */
    private String getNoCheckAllPrice(){
        if(goodsBean!=null&&goodsBean.size()>0){
            for (int i = 0 ;i<goodsBean.size();i++){
                GoodBeanFromCart single = goodsBean.get(i);
                single.setState("0");
            }
            adapterGoods.notifyDataSetChanged();
        }
        return "0.00";
    }

    /**
     * 点击某一项，可以选择商品，或者取消
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles one row: exactly "1" becomes "0", while anything else, including null or empty,
        // becomes "1".
        GoodBeanFromCart selectItem = goodsBean.get(position);
        String isChecked = selectItem.getState();
        if (!TextUtils.isEmpty(isChecked) && isChecked.equals("1")) {
            goodsBean.get(position).setState("0");
        } else {
            goodsBean.get(position).setState("1");
        }

        adapterGoods.notifyDataSetChanged();
    }

    /**
     * 是否满足全选
     * @return ture 满足全选，false 不全选
     */
    private boolean satisfyCheckAll() {
        //满足全选，false 不全选
        boolean satisfyFlag = false;
        // Counts rows whose state is "1". An empty list returns false, so an empty cart is never
        // treated as all checked.
        if (goodsBean != null && goodsBean.size() > 0) {
            int canCheckSize = goodsBean.size(); //总共所要合计数
            int countCheck = 0; // 已经选中数目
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
     * 是否全部未选中
     * @return true 全部未选中，false 有选中的商品
     */
    public boolean satisfyUnCheckAll() {
        boolean satisfyFlag = false;
        // Counts rows whose state is "0". An empty list returns false. A state other than "0" or
        // "1" counts toward neither this nor satisfyCheckAll.
        if (goodsBean != null && goodsBean.size() > 0) {
            int canCheckSize = goodsBean.size(); //总共所要合计数
            int countCheck = 0; // 未选中数目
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
     * 遍历goodsBean，获取状态为“1”的商品的变化价格
     * @return 获取到选中的价格
     */
    private String getCheckedPrice() {
        // Sums price × quantity only for rows marked "1". For example, 2.5×2 checked plus 1.2×3
        // unchecked gives "5.00". Non-numeric values throw NumberFormatException.
        double tempPrice = 0;
        if (goodsBean != null && goodsBean.size() > 0) {
            for (int i = 0; i < goodsBean.size(); i++) {
                GoodBeanFromCart single = goodsBean.get(i);

                if (single.getState().equals("1")) {

                    String sPrice = single.getPrice();
                    String singleQuantity = single.getQuantity();//数量

                    double sDPrice = Double.parseDouble(sPrice);
                    int sIQuantity = Integer.parseInt(singleQuantity);

                    double sTotalPrice = ArithUtils.mutiply(sDPrice, sIQuantity);
                    tempPrice = tempPrice + sTotalPrice;
                }
            }
            adapterGoods.notifyDataSetChanged();
        }
        return ArithUtils.formatMoney(tempPrice);
    }

    private void showDeleteView() {
        deleteProduct.setVisibility(View.VISIBLE);
    }

    /**
     * 全选,或者全选之后取消,删除按钮消失
     */
    private void hideDeleteView() {
        deleteProduct.setVisibility(View.GONE);
    }

    /**
     * 删除选中的数据，并通知刷新
     */
    private void deleteSelectProduct() {
        if (goodsBean != null && goodsBean.size() > 0) {
            // Checked rows are moved from goodsBean into deleteList while iterating by index, so
            // the loop counter is stepped back after each removal.
            deleteList = new ArrayList<GoodBeanFromCart>();
            for (int i = 0; i < goodsBean.size(); i++) {
                GoodBeanFromCart item = goodsBean.get(i);
                if (item.getState().equals("1")) {

                    deleteList.add(item);
                    goodsBean.remove(item);
                    // 移除后下一项前移，需重新检查当前位置
                    i--;
                }
            }

            //选择从数据库中删除，在本地中删除
            deleteDataFromeServer(deleteList);

            // The rows that remain are all unchecked afterwards: the box is cleared, their states
            // are set to "0", and the total becomes "0.00". This happens before the server answers
            // the delete.
            hideDeleteView();
            checkBox.setChecked(false);
            String ssPrice = getTotalCartProductPrice(false);
            tvTotalPrice.setText(ssPrice);

            adapterGoods.notifyDataSetChanged();

        }
    }

    private void deleteDataFromeServer(List<GoodBeanFromCart> deleteList) {
        if (deleteList != null && deleteList.size() > 0) {
            // Joins the cart ids with "|". For example, ids 4, 8 and 15 give "4|8|15", sent as one
            // cartid_list.
            StringBuilder sbuilder = new StringBuilder();
            if (deleteList.size() >= 1) { //如果选择多个删除
                int listSize = deleteList.size();
                for (int i = 0; i < listSize; i++) {
                    GoodBeanFromCart item = deleteList.get(i);
                    sbuilder.append(item.getCartid());
                    if (i != listSize - 1) {
                        sbuilder.append("|");
                    }
                }
                deleteData(sbuilder.toString());
            } else { //如果选择中单个删除
                sbuilder.append(deleteList.get(0).getCartid());
                deleteSingleData(sbuilder.toString());
            }

        }
    }

    /**
     * 查询默认地址
     */
    private void getDefaultAddress() {

        // Asks only for the default address ("isdefault" = "1"). An empty reply list means none
        // exists.
        RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
                .add("isdefault", "1").build();

        new OkHttpUtils(this, NetWorkAction.GET_DEFAULT_ADDRESS, body).post();
    }


    private void createOrder(String addressId) {
        // Reads the current states, so whatever rows are checked when the address reply arrives
        // are the ones ordered.
        String params = getRequestParm(goodsBean);
        // With no row checked, params holds only the separators, "--".
        if (!TextUtils.isEmpty(params) && !params.equals("--")) {
            // The three "-"-separated parts map to cart ids, goods ids and quantities in that
            // order. For example, "7|9-3|5-1|2" yields "7|9", "3|5" and "1|2".
            String[] paramsStr = params.split("-");
            Log.e("key", UserInfoTools.getJpushalias());
            RequestBody body =
                    new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias())
                            .add("addressid", addressId)
                            .add("cartid_list", paramsStr[0]).add("goodsid_list", paramsStr[1])
                            .add("num_list", paramsStr[2]).build();
            new OkHttpUtils(this, NetWorkAction.CREATE_ORDER, body).post();
        }
    }

    /**
     * 获取选择好，准备提交的数据
     * @param goodsBean 获取到的购物车里面商品
     * @return 以“-”分隔的购物车id、商品id和数量列表，各列表内以“|”分隔
     */
    private String getRequestParm(List<GoodBeanFromCart> goodsBean) {

        // Three parallel lists are kept in step: a "|" is appended to all three only once a first
        // entry exists, so the i-th id in each list belongs to the same row.
        StringBuilder sBuilderCartid = new StringBuilder();
        StringBuilder sBuilderGoodsid = new StringBuilder();
        StringBuilder sBuilderNum = new StringBuilder();
        if (goodsBean.size() >= 1) {
            int size = goodsBean.size();
            for (int i = 0; i < size; i++) {
                GoodBeanFromCart item = goodsBean.get(i);
                if (item.getState().equals("1")) {
                    if (sBuilderCartid.length() > 0) {
                        sBuilderCartid.append("|");
                        sBuilderGoodsid.append("|");
                        sBuilderNum.append("|");
                    }
                    sBuilderCartid.append(item.getCartid());
                    sBuilderGoodsid.append(item.getGoodsid());
                    sBuilderNum.append(item.getQuantity());
                }
            }
        }

        // With no checked rows this returns "--", which createOrder treats as nothing to order.
        return sBuilderCartid.toString() + "-" + sBuilderGoodsid.toString() + "-" + sBuilderNum
                .toString();
    }


    @Override protected void onResume() {
        super.onResume();

        // Runs on first show and again after returning from the order or address pages, replacing
        // goodsBean with the server's current cart when the reply has rows.
        getData(keyString);

    }
}
