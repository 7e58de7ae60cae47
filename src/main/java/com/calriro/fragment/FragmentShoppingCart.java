/*
 * Shows the user's shopping cart and keeps its rows, selection, total price and cart badge in step
 * with the server. The list goodsBean is handed to the adapter and changed in place; each row's
 * state string marks it checked ("1") or unchecked ("0"), and the visibility of MainActivity's
 * rightName view also serves as the "something is selected" flag. Loading, deleting, the address
 * lookup and order creation post form requests with this fragment as callback, and the replies are
 * handled in onSuccess by NetWorkAction. Quantity changes use a per-row callback that fetches a
 * new unit price and then reruns SelectCarProductImp. Checkout fetches the default address first;
 * only that reply creates the order.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityAddAdressPage;
import com.calriro.activity.entry.ActivityOrderDetail;
import com.calriro.activity.entry.MainActivity;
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

public class FragmentShoppingCart extends FragmentBase implements View.OnClickListener {
    private View view;
    /**
     * deleteProduct is not this fragment's own view: it is MainActivity's rightName, relabelled
     * here, and its visibility is what billing and the address reply check.
     */
    private TextView deleteProduct, totalPrice;
    private Button id_butBilling;
    /**
     * All cart rows. State "1" means checked and "0" unchecked. The list is changed with clear,
     * add and removeAll rather than reassigned.
     */
    private List<GoodBeanFromCart> goodsBean = new ArrayList<GoodBeanFromCart>();
    /**
     * Rows taken out by the latest delete; rebuilt on each deleteSelectProduct call.
     */
    private List<GoodBeanFromCart> deleteList = null;
    private ListView id_listgoods;
    private DialogUtils.OnMyViewClickListener onMyViewClickListener;
    private AdapterCartGoodsNew adapterGoods;
    private CheckBox checkBox;
    private LinearLayout checkAllContainer;
    /**
     * Recomputes the total, check-all box and delete view; given to the adapter and also called by
     * the price callback.
     */
    private SelectCarProductImp selectCarProductImp;
    private CartNumberClickInterface cartNumberClickInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, null);
        // initView must run first, since initData calls setAdapter on the ListView that initView
        // looks up.
        initView();
        initData();
        // Only read by onFail, as the confirm handler of the order-failure dialog.
        onMyViewClickListener = new OnMyViewClickListenerImpl();
        return view;
    }

    private void initView() {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        deleteProduct = ((MainActivity) getActivity()).rightName;
        id_butBilling = (Button) view.findViewById(R.id.id_butBilling);
        totalPrice = (TextView) view.findViewById(R.id.textview_fragment_total_price);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox_all_fragment);
        id_listgoods = (ListView) view.findViewById(R.id.id_listgoods);
        checkAllContainer = (LinearLayout) view.findViewById(R.id.id_linear_check_all_fragment);
        deleteProduct.setText("删除");
        // All four views send their clicks to onClick, which tells them apart by view id;
        // rightName has the id id_rightName.
        checkAllContainer.setOnClickListener(this);
        id_butBilling.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        deleteProduct.setOnClickListener(this);
    }

    private void initData() {
        getData();
        // Each call builds a new adapter over the same goodsBean list and attaches both interfaces
        // before setAdapter.
        adapterGoods = new AdapterCartGoodsNew(getActivity(), goodsBean);
        selectCarProductImp = new SelectCarProductImp();
        cartNumberClickInterface = new MyCartNumberClickInterfaceImpl();
        adapterGoods.setCarProductInterface(selectCarProductImp);
        adapterGoods.setCartNumberClickInterface(cartNumberClickInterface);
        id_listgoods.setAdapter(adapterGoods);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // Shared by the two cases below that read the "cartnum" array.
        Type typeCartnumBean = new TypeToken<List<CartnumBean>>() {
        }.getType();
        switch (action) {
            case GET_CAR_LIST_GOODS:
                Type type = new TypeToken<List<GoodBeanFromCart>>() {
                }.getType();
                // One reply carries both the badge count ("cartnum") and the rows ("cart").
                List<CartnumBean> resultCartnumBean = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "cartnum"), typeCartnumBean);
                List<GoodBeanFromCart> result = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "cart"), type);
                if (result != null && result.size() > 0) {
                    goodsBean.clear();
                    for (int i = 0; i < result.size(); i++) {
                        goodsBean.add(result.get(i));
                    }
                    // The reloaded rows come unchecked: total, check-all and delete button follow.
                    selectCarProductImp.choseCurrentProduct("", "");
                } else {
                    // An empty server cart clears the local list.
                    goodsBean.clear();
                    checkBox.setChecked(false);
                    totalPrice.setText("￥0.00");
                    hideDeleteView();
                }
                // Runs for both branches, so the badge count is taken from the first "cartnum"
                // element even when the cart is empty.
                UtilsTools.setCartnum(getActivity(), resultCartnumBean.get(0).getCartnum());
                adapterGoods.notifyDataSetChanged();
                break;
            case CREATE_ORDER:
                Type orderType = new TypeToken<List<createOrderSuccessBean>>() {
                }.getType();
                // Only the first order's id is passed on; when the list is null the detail screen
                // opens without an orderId extra.
                List<createOrderSuccessBean> orderSuccessList = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "order"), orderType);
                Intent intent = new Intent(getActivity(), ActivityOrderDetail.class);
                if (orderSuccessList != null) {
                    intent.putExtra("orderId", orderSuccessList.get(0).getId());
                }
                startActivity(intent);
                break;
            case DELETE_GOODS_FROM_CART:
                // The rows were already removed locally by deleteSelectProduct, so this reply only
                // redraws the list and refreshes the badge count.
                adapterGoods.notifyDataSetChanged();
                List<CartnumBean> resultCartnumBeans = JsonHelper.parserJson2List(JsonHelper.getJSONValueByKey(json, "cartnum"), typeCartnumBean);
                UtilsTools.setCartnum(getActivity(), resultCartnumBeans.get(0).getCartnum());
                break;
            case GET_DEFAULT_ADDRESS:
                Type addressType = new TypeToken<List<AddressBean>>() {
                }.getType();
                // Unlike the other replies, the whole body is parsed as the address list instead
                // of a value read by key.
                List<AddressBean> addressList = JsonHelper.parserJson2List(json, addressType);
                if (addressList == null || addressList.size() == 0) {
                    //没有默认地址，显示添加地址
                    Intent addAddress = new Intent(getActivity(), ActivityAddAdressPage.class);
                    addAddress.putExtra("isdefault", "1");
                    startActivity(addAddress);
                } else {
                    //true表示可以添加购物车商品到订单
                    if (deleteProduct.isShown()) {
                        // The order is built from the rows checked when this reply arrives, with
                        // the first address returned; if the delete view was hidden meanwhile, no
                        // order is sent.
                        createOrder(addressList.get(0).getId());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        switch (action) {
            case CREATE_ORDER:
                // The server's reply text becomes the dialog message. The case then falls through
                // to default, which only breaks.
                DialogUtils.getInstance().setMyViewClickListener(onMyViewClickListener).showDialog(getActivity(), "提示", json, false);
            default:
                break;
        }
    }

    public void getData() {
        // Every cart request is keyed by the value from UserInfoTools.getJpushalias.
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .build();
        new OkHttpUtils(this, NetWorkAction.GET_CAR_LIST_GOODS, body).post();
    }

    private void createOrder(String addressId) {
        // getRequestParm packs three "|"-joined lists into one "-"-joined string. Example: checked
        // rows with cart ids 5 and 9, goods ids 12 and 30 and quantities 1 and 3 give
        // "5|9-12|30-1|3", which splits into "5|9", "12|30" and "1|3".
        String params = getRequestParm(goodsBean);
        if (!TextUtils.isEmpty(params)) {
            String[] paramsStr = params.split("-");
            RequestBody body = new FormEncodingBuilder()
                    .add("key", UserInfoTools.getJpushalias())
                    .add("addressid", addressId)
                    .add("cartid_list", paramsStr[0])
                    .add("goodsid_list", paramsStr[1])
                    .add("num_list", paramsStr[2])
                    .build();
            new OkHttpUtils(this, NetWorkAction.CREATE_ORDER, body).post();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        boolean isJump = false;
        switch (v.getId()) {
            case R.id.id_butBilling:
                // Billing does anything only while the delete view is visible, meaning at least
                // one row is selected; the order itself is created later, in the
                // GET_DEFAULT_ADDRESS reply.
                if (((MainActivity) getActivity()).rightName.isShown()) {
                    getDefaultAddress();
                }
                break;
            case R.id.id_linear_check_all_fragment:
                // A tap on the surrounding container does not toggle the box, so it is flipped
                // here before the new state is applied to all rows.
                boolean isChecked = checkBox.isChecked();
                if (isChecked) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                setCheckAllDataAndView();
                break;
            case R.id.checkbox_all_fragment:
                // A tap on the CheckBox itself has already toggled it before onClick runs, so its
                // current state is the new one.
                setCheckAllDataAndView();
                break;
            case R.id.id_rightName:
                deleteSelectProduct();
                break;
        }
        if (isJump == true) {
            startActivity(intent);
        }
    }

    private void getDefaultAddress() {
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("isdefault", "1")
                .build();
        new OkHttpUtils(this, NetWorkAction.GET_DEFAULT_ADDRESS, body).post();
    }

    /**
     * 商品列表是否满足全选
     */
    private boolean satisfyCheckAll() {
        // True only for a non-empty list whose every row has state "1". Example: states 1, 1, 0
        // count 2 of 3, so false; an empty list is also false.
        boolean satisfyFlag = false;
        if (goodsBean != null && goodsBean.size() > 0) {
            int canCheckSize = goodsBean.size();
            int countCheck = 0;
            GoodBeanFromCart gbfItem;
            for (int i = 0; i < canCheckSize; i++) {
                gbfItem = goodsBean.get(i);
                if (gbfItem.getState().equals("1")) {
                    countCheck += 1;
                }
            }
            if (canCheckSize == countCheck) {
                satisfyFlag = true;
            }
        }
        return satisfyFlag;
    }

    /**
     * 商品列表是否满足全不选
     */
    public boolean satisfyUnCheckAll() {
        // Mirror of satisfyCheckAll for state "0". A row with any other state counts toward
        // neither, so both can be false at once.
        boolean satisfyFlag = false;
        if (goodsBean != null && goodsBean.size() > 0) {
            int canCheckSize = goodsBean.size();
            int countCheck = 0;
            GoodBeanFromCart gbfItem;
            for (int i = 0; i < canCheckSize; i++) {
                gbfItem = goodsBean.get(i);
                if (gbfItem.getState().equals("0")) {
                    countCheck += 1;
                }
            }
            if (canCheckSize == countCheck) {
                satisfyFlag = true;
            }
        }
        return satisfyFlag;
    }

    /**
     * 获取购物车所有商品的总价
     */
    private String getTotalCartProductPrice(boolean isCheckAllGoods) {
        // Besides returning the total, this rewrites every row's state and shows or hides the
        // delete view. Passing true with an empty list takes the unchecked branch.
        String checkAllPrice;
        if (isCheckAllGoods && goodsBean.size() > 0) {
            showDeleteView();
            checkAllPrice = getCheckAllPrice();
        } else {
            hideDeleteView();
            checkAllPrice = getNoCheckAllPrice();
        }
        return checkAllPrice;
    }

    private void showDeleteView() {
        ((MainActivity) getActivity()).rightName.setVisibility(View.VISIBLE);
    }

    private void hideDeleteView() {
        ((MainActivity) getActivity()).rightName.setVisibility(View.GONE);
    }

    /**
     * 取得全部商品的价格
     *
     * @return 返回一个String类型的
     */
    private String getCheckAllPrice() {
        // Marks every row checked and sums price times quantity. Example: rows "12.5" x "2" and
        // "3.00" x "1" give 25 + 3 = 28, returned through ArithUtils.formatMoney. A non-numeric
        // price or quantity throws NumberFormatException from the parse calls.
        double tempPrice = 0.00;
        if (goodsBean != null && goodsBean.size() > 0) {
            for (int i = 0; i < goodsBean.size(); i++) {
                GoodBeanFromCart single = goodsBean.get(i);
                single.setState("1");//选中状态
//            单个商品单价
                String sPrice = single.getPrice();
//            单个商品数量
                String singleQuantity = single.getQuantity();
//              先进行转换为number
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
     * 当取消全选的时候
     */
    private String getNoCheckAllPrice() {
        // Marks every row unchecked; the zero total is the fixed string "0.00", not passed through
        // formatMoney.
        if (goodsBean != null && goodsBean.size() > 0) {
            for (int i = 0; i < goodsBean.size(); i++) {
                goodsBean.get(i).setState("0");
            }
            adapterGoods.notifyDataSetChanged();
        }
        return "0.00";
    }

    /**
     * 若是选择了部分商品,得到选择的商品的价
     *
     * @return 返回选择的商品的总值
     */
    private String getCheckedPrice() {
        // Sums only rows with state "1" and leaves states unchanged. Example: checked "10" x "2"
        // plus unchecked "5" x "4" gives 20.
        double tempPrice = 0.00;
        if (goodsBean != null && goodsBean.size() > 0) {
            for (int i = 0; i < goodsBean.size(); i++) {
                GoodBeanFromCart single = goodsBean.get(i);
                if (single.getState().equals("1")) {
                    String sPrice = single.getPrice();
                    String singleQuantity = single.getQuantity();
                    double sDPrice = Double.parseDouble(sPrice);
                    int sIQuantity = Integer.parseInt(singleQuantity);
                    double sTotalPrice = ArithUtils.mutiply(sDPrice, sIQuantity);
                    tempPrice += sTotalPrice;
                }
            }
            adapterGoods.notifyDataSetChanged();
        }
        return ArithUtils.formatMoney(tempPrice);
    }

    /**
     * 删除购物车里的已经选择的商品
     */
    private void deleteSelectProduct() {
        // Removes the checked rows locally first, then asks the server to delete them; the reply
        // refreshes the badge in onSuccess.
        if (goodsBean != null && goodsBean.size() > 0) {
            deleteList = new ArrayList<GoodBeanFromCart>();
            //遍历寻找所有选择的商品
            for (int i = 0; i < goodsBean.size(); i++) {
                GoodBeanFromCart item = goodsBean.get(i);
                if (item.getState().equals("1")) {
                    deleteList.add(item);
                }
            }
            //商品列表删除这些选择的商品
            goodsBean.removeAll(deleteList);
            //服务器上删除购物车里这些选择的商品

            deleteDataFromeServer(deleteList);
            //隐藏删除视图
            hideDeleteView();
            //全选和计价重新设置
            checkBox.setChecked(false);
            // With false, getTotalCartProductPrice sets every remaining row to "0" and returns
            // "0.00", so after a delete the rest of the cart shows unchecked with a total of
            // ￥0.00.
            String ssPrice = getTotalCartProductPrice(false);
            totalPrice.setText("￥" + ssPrice);
            //刷新视图
            adapterGoods.notifyDataSetChanged();
        }
    }

    /**
     * 将要删除的物品从服务器删除
     */
    private void deleteDataFromeServer(List<GoodBeanFromCart> deleteList) {
        // Joins the cart ids with "|", e.g. ids 5 and 9 give "5|9" and a single id 5 gives "5",
        // and sends them through deleteData. An empty or null list sends nothing.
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

    /**
     * The reply is handled in onSuccess under DELETE_GOODS_FROM_CART.
     */
    public void deleteData(String cartid_list) {
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("cartid_list", cartid_list)
                .build();
        new OkHttpUtils(this, NetWorkAction.DELETE_GOODS_FROM_CART, body).post();
    }

    /**
     * onSuccess has no case for DELETE_GOOD_SINGLE_FROM_CART, so its reply reaches the default
     * branch.
     */
    public void deleteSingleData(String cartid) {
        RequestBody body = new FormEncodingBuilder()
                .add("key", UserInfoTools.getJpushalias())
                .add("cartid", cartid)
                .build();
        new OkHttpUtils(this, NetWorkAction.DELETE_GOOD_SINGLE_FROM_CART, body).post();
    }


    /**
     * 获取得到要加到订单中请求的参数
     *
     * @return String变量
     */
    private String getRequestParm(List<GoodBeanFromCart> goodsBean) {
        // The three lists stay parallel: position n in each belongs to the same checked row. With
        // no checked rows the result is "--".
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
        return sBuilderCartid.toString() + "-" + sBuilderGoodsid.toString() + "-" + sBuilderNum.toString();
    }

    /**
     * 得到选择的商品结果
     */
    private List<GoodBeanFromCart> getCheckProducts(List<GoodBeanFromCart> goodsBean) {
        // Returns the rows with state "1" in list order; the given list itself is not changed.
        List<GoodBeanFromCart> data = new ArrayList<>();
        for (int i = 0; i < goodsBean.size(); i++) {
            GoodBeanFromCart item = goodsBean.get(i);
            if (item.getState().equals("1")) {
                data.add(item);
            }
        }
        return data;
    }

    class OnMyViewClickListenerImpl implements DialogUtils.OnMyViewClickListener {
        @Override
        public void onConfirmClick() {
            // Dismisses the dialog shown by the shared DialogUtils instance.
            DialogUtils.getInstance().getBuilder().dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the first display runs initData twice and posts two
        // cart-list requests; each later resume reloads the cart and rebuilds the adapter.
        initData();
    }

    private void setCheckAllDataAndView() {
        // Reads the box after it has been toggled and applies that state to every row and to the
        // total.
        boolean isChecked = checkBox.isChecked();
        String sPrice = getTotalCartProductPrice(isChecked);
        totalPrice.setText("￥" + sPrice);
    }


    /**
     * The adapter's row-selection hook and the single place the total text, check-all box and
     * delete view are recomputed.
     */
    public class SelectCarProductImp implements SelectCarProductInterface {

        /**
         * 当产品在选择状态下再观察所有产品是否是全选状态，若满足则进行一系列相关全选操作
         * 所有计价模块操作均在这里进行
         */
        @Override
        public String choseCurrentProduct(String currentPrice, String currentAmount) {
            String totalDoublePrice = "";
            // Empty arguments mean "recompute from the current states": all unchecked clears the
            // box and total and hides delete; otherwise the checked rows' sum is shown with delete
            // visible. Only whether the arguments are empty matters, not their values.
            if (TextUtils.isEmpty(currentPrice) && TextUtils.isEmpty(currentAmount)) {
                if (satisfyUnCheckAll()) {
                    checkBox.setChecked(false);
                    String ssPrice = getTotalCartProductPrice(false);
                    totalPrice.setText("￥" + ssPrice);
                    hideDeleteView();
                } else {
                    String totalDoublePrice1 = getCheckedPrice();
                    totalPrice.setText("￥" + totalDoublePrice1);
                    showDeleteView();
                }
            } else {
                // Non-empty arguments mean a checked row changed. If every row is now checked, the
                // box is ticked and the full sum shown; otherwise only the checked rows are
                // summed.
                showDeleteView();
                if (satisfyCheckAll()) {
                    checkBox.setChecked(true);
                    String ssPrice = getTotalCartProductPrice(true);
                    totalPrice.setText("￥" + ssPrice);
                } else {
                    totalDoublePrice = getCheckedPrice();
                    totalPrice.setText("￥" + totalDoublePrice);
                }
            }
            // Non-empty only in the partial-selection branch with arguments; every other path
            // returns "".
            return totalDoublePrice;
        }
    }

    class MyCartNumberClickInterfaceImpl implements CartNumberClickInterface {

        public MyCartNumberClickInterfaceImpl() {
        }

        @Override
        public void clickCartReduceNumber(int position) {
            // Quantities are kept as strings. A quantity of 1 is the floor: the tap leaves it
            // unchanged and no price request is sent.
            GoodBeanFromCart item = goodsBean.get(position);
            String numbers = item.getQuantity();
            int intNumber = Integer.parseInt(numbers);
            if (intNumber > 1) {
                intNumber--;
                // item is the same object as goodsBean.get(position), so both calls store the same
                // value.
                goodsBean.get(position).setQuantity(intNumber + "");
                item.setQuantity(intNumber + "");
                getPriceIm(item);
            }
            // Redraws at once with the new quantity; the unit price catches up when the price
            // reply arrives.
            adapterGoods.notifyDataSetChanged();
        }

        @Override
        public void clickCartAddNumber(int position) {
            GoodBeanFromCart item = goodsBean.get(position);
            String quantity = item.getQuantity();
            // There is no upper bound here; each tap adds one and asks for the price at the new
            // quantity.
            int n = Integer.parseInt(quantity);
            n++;
            goodsBean.get(position).setQuantity(n + "");
            item.setQuantity(n + "");
            getPriceIm(item);
            adapterGoods.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the cart requests this one sends no user key, and its reply goes to a callback bound
     * to this row instead of to the fragment's onSuccess.
     */
    private void getPriceIm(GoodBeanFromCart goodsBean) {
        String goodsId = goodsBean.getGoodsid();
        String number = goodsBean.getQuantity();
        RequestBody body = new FormEncodingBuilder()
                .add("goodsid", goodsId)
                .add("num", number)
                .build();
        new OkHttpUtils(new AsyncHttpCallBackImpl(goodsBean),NetWorkAction.GET_PRICE_BY_NUM,body).post();
    }

    public class AsyncHttpCallBackImpl implements AsyncHttpCallBack {
        /**
         * The row this price request was made for; the no-argument constructor leaves it null.
         */
        private GoodBeanFromCart params;
        public AsyncHttpCallBackImpl(){

        }
        public AsyncHttpCallBackImpl(GoodBeanFromCart params) {
            this.params = params;
        }

        @Override
        public void onSuccess(NetWorkAction action, String json) {
            // The reply's "price" value becomes the row's new unit price.
            String price = JsonHelper.getJSONValueByKey(json, "price");
            // lastIndexOf relies on GoodBeanFromCart equality to find the bean this request was
            // made for in the current list. The server price replaces its unit price before the
            // totals are recomputed. A bean deleted or reloaded since the request is gone, and
            // its price is dropped.
            int index = goodsBean.lastIndexOf(params);
            if (index < 0) {
                return;
            }
            goodsBean.get(index).setPrice(price);
            adapterGoods.notifyDataSetChanged();
            // A checked row reruns the selection logic with the new price and quantity, so the
            // total and check-all box update; an unchecked row triggers a full recompute from the
            // states.
            if (selectCarProductImp != null && params.getState().equals("1")) {
                selectCarProductImp.choseCurrentProduct(price, params.getQuantity());
            } else {
                selectCarProductImp.choseCurrentProduct("", "");
            }
        }

        /**
         * On failure nothing changes, so the row keeps its new quantity with its previous unit
         * price.
         */
        @Override
        public void onFail(NetWorkAction action, String json) {

        }
    }
}
