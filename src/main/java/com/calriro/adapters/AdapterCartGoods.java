/*
 * Shows cart items with a check mark, image, title, price, struck-through original price and
 * quantity controls. The plus and minus buttons change the bean's quantity at once and post a
 * price query; AsyncHttpCallBackImpl then writes the returned price into that same bean and
 * refreshes the list, and if the item is checked it reports price and quantity through
 * SelectCarProductInterface. Tapping the check area or the image toggles the bean's state between
 * "0" and "1", reporting price and quantity when checked or two empty strings when unchecked.
 * Because all changes go into the beans themselves, they survive row recycling.
 */
package com.calriro.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.beans.GoodBeanFromCart;
import com.calriro.interfaces.SelectCarProductInterface;
import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class AdapterCartGoods extends BaseAdapter {

    private Context mContext;
    private List<GoodBeanFromCart> mGoodsBean = new ArrayList<>();
    private HoldView holdView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private SelectCarProductInterface carProductInterface;

    public AdapterCartGoods(Context context, List<GoodBeanFromCart> mGoods) {
        // One shared loader; the options cache images in memory and on disk and apply EXIF
        // orientation.
        imageLoader =  ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        mContext = context;
        mGoodsBean = mGoods;
    }

    public SelectCarProductInterface getCarProductInterface() {
        return carProductInterface;
    }

    /**
     * Returns this for chaining. The interface may stay unset, and every use checks it for null.
     */
    public AdapterCartGoods setCarProductInterface(SelectCarProductInterface carProductInterface) {
        this.carProductInterface = carProductInterface;
        return this;
    }

    @Override
    public int getCount() {
        return mGoodsBean.size();

    }

    @Override
    public Object getItem(int position) {
        return mGoodsBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            holdView = new HoldView();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_goods, null);
            holdView.checkContainer= (LinearLayout) view.findViewById(R.id.layout_check_container);

            holdView.id_state = (ImageView) view.findViewById(R.id.id_state);
            holdView.id_icon = (ImageView) view.findViewById(R.id.id_icon);
            holdView.id_title = (TextView) view.findViewById(R.id.id_title);
            holdView.id_price= (TextView) view.findViewById(R.id.id_price);
            holdView.id_actualPrice = (TextView) view.findViewById(R.id.id_actualPrice);
            holdView.id_btn_reduce=(ImageView)view.findViewById(R.id.id_btn_reduce);
            holdView.id_num=(EditText) view.findViewById(R.id.id_num);
            holdView.id_btn_plus=(ImageView)view.findViewById(R.id.id_btn_plus);

            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }

        // 当前行的holder，供下面的监听器使用
        final HoldView rowHolder = holdView;

        // Reads through getItem, so it is the same bean object held in the list, and
        // setQuantity/setState change the list's data directly.
        final GoodBeanFromCart goodsBean= (GoodBeanFromCart) getItem(position);
        rowHolder.id_title.setText(goodsBean.getName());
        rowHolder.id_price.setText(goodsBean.getPrice());
        imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS + goodsBean.getCover(),rowHolder.id_icon,options);
        rowHolder.id_actualPrice.getPaint().setAntiAlias(true);
        // setFlags replaces the paint's flags entirely, leaving strike-through plus anti-alias.
        rowHolder.id_actualPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rowHolder.id_num.setText(""+goodsBean.getQuantity());

        // "0" shows the plain check box; any other state shows the selected one. A null state
        // throws NullPointerException.
        if (goodsBean.getState().equals("0")){
            rowHolder.id_state.setImageResource(R.drawable.check_box);
        }else {
            rowHolder.id_state.setImageResource(R.drawable.check_box_pre);
        }

        // The quantity stays at least 1: "3" becomes "2" and a price query for num 2 is posted,
        // while "1" does nothing. A non-numeric quantity makes Integer.parseInt throw
        // NumberFormatException.
        rowHolder.id_btn_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numbers=goodsBean.getQuantity();
                int intNumber= Integer.parseInt(numbers);
                if (intNumber>1){
                    intNumber--;
                    goodsBean.setQuantity(""+intNumber);
                    rowHolder.id_num.setText(""+intNumber);
                    getPriceIm(goodsBean);

                }
            }
        });
        // No upper limit is applied here; each tap updates the bean and the field at once, then
        // posts a price query for the new amount.
        rowHolder.id_btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String numbers=goodsBean.getQuantity();
                int intNumber= Integer.parseInt(numbers);

                intNumber++;
                goodsBean.setQuantity(""+intNumber);
                rowHolder.id_num.setText(""+intNumber);
                getPriceIm(goodsBean);
            }
        });

        // When checking, it reports the current price with the quantity text shown in the row;
        // when unchecking, it reports two empty strings.
        rowHolder.checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsBean.getState().equals("0")){
                    goodsBean.setState("1");

                    rowHolder.id_state.setImageResource(R.drawable.check_box_pre);
                    String numberP = rowHolder.id_num.getText().toString().trim();
                    String price = goodsBean.getPrice();
                    if (carProductInterface != null) {
                        carProductInterface.choseCurrentProduct(price, numberP);
                    }


                }else {
                    goodsBean.setState("0");
                    rowHolder.id_state.setImageResource(R.drawable.check_box);
                    if (carProductInterface != null) {
                        carProductInterface.choseCurrentProduct("", "");
                    }
                }

            }
        });

        // Tapping the image runs the same toggle as the check area.
        rowHolder.id_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsBean.getState().equals("0")){
                    goodsBean.setState("1");

                    rowHolder.id_state.setImageResource(R.drawable.check_box_pre);
                    String numberP = rowHolder.id_num.getText().toString().trim();
                    String price = goodsBean.getPrice();
                    if (carProductInterface != null) {
                        carProductInterface.choseCurrentProduct(price, numberP);
                    }


                }else {
                    goodsBean.setState("0");
                    rowHolder.id_state.setImageResource(R.drawable.check_box);
                    if (carProductInterface != null) {
                        carProductInterface.choseCurrentProduct("", "");
                    }
                }

            }
        });

        return view;
    }

    // 按数量向服务器查询商品价格
    private void getPriceIm(GoodBeanFromCart goodsBean){

        // Sends the bean's goods id and current quantity as form fields "goodsid" and "num". The
        // callback is bound to this bean, so its reply updates the right item even if the row has
        // since been recycled.
        String goodsId=goodsBean.getGoodsid();
        String number=goodsBean.getQuantity();

        RequestBody formBody = new FormEncodingBuilder()
                .add("goodsid", goodsId)
                .add("num", number)
                .build();

        new OkHttpUtils(new AsyncHttpCallBackImpl(goodsBean), NetWorkAction.GET_PRICE_BY_NUM, formBody).post();
    }

    // 优化---------------------------------------------------------------------
    static class HoldView {
        LinearLayout checkContainer;
        ImageView id_state;
        ImageView id_icon;
        TextView id_title;
        TextView id_price;
        TextView id_actualPrice;

        ImageView id_btn_reduce;
        EditText id_num;
        ImageView id_btn_plus;
    }

    public class AsyncHttpCallBackImpl implements AsyncHttpCallBack{
        private String goodsId,number,status;
        private GoodBeanFromCart goodsBean;

        public AsyncHttpCallBackImpl() {
        }
        /**
         * The bean passed here is the one whose price onSuccess overwrites.
         */
        public AsyncHttpCallBackImpl(GoodBeanFromCart goodsBean)
        {
            this.goodsBean = goodsBean;
        }
        @Override
        public void onSuccess(NetWorkAction action, String str) {

            // The new price is taken from the "price" key of the JSON reply.
            String price = JsonHelper.getJSONValueByKey(str, "price");

            // notifyDataSetChanged rebinds the rows so the new price shows. The callback reports
            // to the interface only while the item is checked, so the selection total follows
            // quantity changes of selected items only.
            String numberP = goodsBean.getQuantity();
            goodsBean.setPrice(price);
            notifyDataSetChanged();

            if (carProductInterface != null && goodsBean.getState().equals("1")) {
                carProductInterface.choseCurrentProduct(price, numberP);
            }
        }

        /**
         * On failure nothing is done, so the quantity already changed while the price keeps its
         * previous value.
         */
        @Override
        public void onFail(NetWorkAction action, String str) {

        }
    }
}
