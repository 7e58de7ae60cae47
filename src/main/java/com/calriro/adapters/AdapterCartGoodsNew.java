/*
 * Binds shopping-cart rows from a list of GoodBeanFromCart to the adapter_goods layout. Each row
 * shows the name, the formatted price, the cover image, the quantity, and a checkbox image chosen
 * by the bean's state string. Taps on the plus and minus buttons are passed, with the row
 * position, to a CartNumberClickInterface, which is called without a null check, so it must be set
 * before either button is tapped. Taps on the icon or the check container toggle the bean's state
 * between "0" and "1" and report the choice to an optional SelectCarProductInterface. The
 * constructor keeps the caller's list by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.calriro.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.calriro.interfaces.CartNumberClickInterface;
import com.calriro.interfaces.SelectCarProductInterface;
import com.calriro.utils.ArithUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shgapp.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品adapter
 */
public class AdapterCartGoodsNew extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private List<GoodBeanFromCart> mGoodsBean = new ArrayList<>();
    private Context mContext;
    /**
     * These two fields are overwritten on every getView call, so they only hold the row bound most
     * recently.
     */
    private ViewHolder viewHolder;
    private GoodBeanFromCart goodsBean;
    private CartNumberClickInterface cartNumberClickInterface;
    private SelectCarProductInterface carProductInterface;
    /**
     * Cover images are cached in memory and on disk, and EXIF orientation is taken into account.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true).build();

    /**
     * 构造方法
     *
     * @param context
     * @param goodsBean
     */
    public AdapterCartGoodsNew(Context context, List<GoodBeanFromCart> goodsBean) {
        mContext = context;
        mGoodsBean = goodsBean;

    }

    public CartNumberClickInterface getCartNumberClickInterface() {
        return cartNumberClickInterface;
    }

    /**
     * Returns this so setup can be chained, as in new AdapterCartGoodsNew(ctx,
     * list).setCartNumberClickInterface(a).setCarProductInterface(b).
     */
    public AdapterCartGoodsNew setCartNumberClickInterface(CartNumberClickInterface cartNumberClickInterface) {
        this.cartNumberClickInterface = cartNumberClickInterface;
        return this;
    }

    public SelectCarProductInterface getCarProductInterface() {
        return carProductInterface;
    }

    public AdapterCartGoodsNew setCarProductInterface(SelectCarProductInterface carProductInterface) {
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
        // The id is the position itself, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A new row is inflated once and its child views are stored in a ViewHolder tag. A
        // recycled row gets its holder back from the tag instead of calling findViewById again.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_goods, null);
            viewHolder.checkContainer = (LinearLayout) view.findViewById(R.id.layout_check_container);
            viewHolder.id_state = (ImageView) view.findViewById(R.id.id_state);
            viewHolder.id_icon = (ImageView) view.findViewById(R.id.id_icon);
            viewHolder.id_title = (TextView) view.findViewById(R.id.id_title);
            viewHolder.id_price = (TextView) view.findViewById(R.id.id_price);
            viewHolder.id_actualPrice = (TextView) view
                    .findViewById(R.id.id_actualPrice);
            viewHolder.id_btn_reduce = (ImageView) view
                    .findViewById(R.id.id_btn_reduce);
            viewHolder.id_num = (EditText) view.findViewById(R.id.id_num);
            viewHolder.id_btn_plus = (ImageView) view
                    .findViewById(R.id.id_btn_plus);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        goodsBean = mGoodsBean.get(position);

        viewHolder.id_title.setText(goodsBean.getName());


        //价格
        String price = goodsBean.getPrice();
        // A null or empty price skips setText, and the field keeps its current text. A non-empty
        // price must be numeric text, because Double.parseDouble throws otherwise.
        if (!TextUtils.isEmpty(price)) {
            double dPrice = Double.parseDouble(price);
            String dPriceString = ArithUtils.formatMoney(dPrice);
            viewHolder.id_price.setText("￥" + dPriceString);
        }

        // The image URL is the shared base address followed directly by the bean's listcover
        // value.
        MainApplication.imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS + goodsBean.getListcover(), viewHolder.id_icon, options);


        // 设置中划线并加清晰
        viewHolder.id_actualPrice.getPaint().setAntiAlias(true);
        // setFlags replaces the paint's whole flag set, so it sets strike-through and
        // anti-aliasing in one step.
        viewHolder.id_actualPrice.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        viewHolder.id_num.setText("" + goodsBean.getQuantity());

        // Only "0" shows the empty box, and any other value shows the checked one. getState must
        // not return null here.
        if (goodsBean.getState().equals("0")) {
            viewHolder.id_state.setImageResource(R.drawable.check_box);
        } else {
            viewHolder.id_state.setImageResource(R.drawable.check_box_pre);
        }
        // A new listener is made on each bind with the current position, so a recycled view
        // reports the row it now shows and not the row it was made for.
        viewHolder.id_btn_reduce.setOnClickListener(new MyButtonClickListener(position));
        viewHolder.id_btn_plus.setOnClickListener(new MyButtonClickListener(position));
        viewHolder.id_icon.setOnClickListener(new MyButtonClickListener(position));
        viewHolder.checkContainer.setOnClickListener(new MyButtonClickListener(position));

        return view;
    }


    /**
     * One listener class serves four views and chooses the action by the id of the clicked view.
     */
    class MyButtonClickListener implements View.OnClickListener {

        private int position;

        public MyButtonClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            int viewId = v.getId();
            if (viewId == R.id.id_btn_plus) {//  增加
                // Only the position is passed, so the callback must read and change the bean in
                // its own list.
                cartNumberClickInterface.clickCartAddNumber(position);

            } else if (viewId == R.id.id_btn_reduce) {//  减少
                cartNumberClickInterface.clickCartReduceNumber(position);

            } else if (viewId == R.id.layout_check_container) {//   选中
                setCheckedStats(position);

            } else if (viewId == R.id.id_icon) {//    点击图片也切换选中
                // A tap on the image does the same toggle as a tap on the check container.
                setCheckedStats(position);

            }


        }
    }

    /**
     * Toggles the row between "0" and "1". When selecting, it passes the raw price string and the
     * row's quantity to the listener. When deselecting, it passes two empty
     * strings, so the listener must accept empty input. The listener is optional and is skipped
     * when null.
     */
    private void setCheckedStats(int position) {

        GoodBeanFromCart items = mGoodsBean.get(position);

        if (items.getState().equals("0")) {
            // items and mGoodsBean.get(position) are the same object, so the state change is made
            // in the caller's list.
            mGoodsBean.get(position).setState("1");

            // Redraws the rows, so the tapped row shows its new state.
            notifyDataSetChanged();

            // 累加选中的	每一项价格
            String numberP = items.getQuantity();
            String price = items.getPrice();


            if (carProductInterface != null) {
                carProductInterface.choseCurrentProduct(price, numberP);
            }

        } else {
            mGoodsBean.get(position).setState("0");

            notifyDataSetChanged();

            if (carProductInterface != null) {
                carProductInterface.choseCurrentProduct("", "");
            }
        }

    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {

        ImageView id_state;
        ImageView id_btn_reduce;
        ImageView id_btn_plus;

        ImageView id_icon;
        TextView id_title;
        TextView id_price;
        TextView id_actualPrice;
        EditText id_num;
        LinearLayout checkContainer;
    }
}
