/*
 * Shows one product's detail screen. It posts the goodsid from the launching intent, then fills in
 * prices, description, delivery text and an image carousel from the first GoodsDetail in the
 * reply, and lets the user set a quantity and add it to the cart. Every request goes through
 * OkHttpUtils with this activity as the callback, and replies come back to onSuccess or onFail,
 * keyed by NetWorkAction. The quantity text view is the shared state: the plus, minus and
 * add-to-cart handlers read and rewrite it, and getTotalPrice prices that count against the stored
 * goodsDetail. The cart count is fetched again on onResume and on pull-down, and it updates a
 * badge that exists only when a user id was present when the views were bound.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calriro.activity.ActivityBase;
import com.calriro.activity.MainApplication;
import com.calriro.adapters.BuyDetailImgAdapter;
import com.calriro.beans.CartnumBean;
import com.calriro.beans.GoodsDetail;
import com.calriro.beans.GoodsImg;
import com.calriro.beans.HomeIndexBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.ArithUtils;
import com.calriro.utils.FormatTools;
import com.calriro.utils.MyToast;
import com.calriro.utils.StringUtils;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.calriro.views.AdjustTextView;
import com.calriro.views.viewflow.CircleFlowIndicator;
import com.calriro.views.viewflow.ViewFlowNew;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jauker.widget.BadgeView;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @model 购买
 * @function 购买详情页面
 */
public class ActivityBuyDetail extends ActivityBase implements View.OnClickListener
{

    private ViewFlowNew viewflow;// 广告
    private CircleFlowIndicator indicator;// 广告下的小点
    /**
     * Rebuilt by initData on each detail reply that carries images, holding one carousel item per
     * image.
     */
    private ArrayList<HomeIndexBean> mList;// 广告数据
    private AdjustTextView keyWord;// 产品名称
    private TextView grouppriceSpecial;// 特价
    private TextView groupprice;// 团购价
    private TextView groupmemo;// 团购描述
    private TextView specialsingleprice;// 特价
    private TextView singleprice;// 单件价
    private TextView singlememo;// 单件描述
    private TextView dispatchArea;// 配送范围
    private TextView givePiont;// 积分
    private TextView totalPrice;// 总价
    private TextView sendWay;// 发货方式
    private TextView unitTextVeiw;// 单位
    private ImageButton reduceButton;// 减件按钮
    private ImageButton plusButton;// 添加按钮
    private TextView inputAccountEdit;// 输入数量编辑框
    private Button addToCar;// 加入购物车
    private LinearLayout id_linear1, id_linear3;
    public PullToRefreshScrollView pullToRefreshScrollView;
    private ImageView imgCount;
    private WebView webViewProductDetail;
    /**
     * Read from the "goodsid" intent extra and stays null when that extra is absent; every detail
     * refresh and cart post reuses it.
     */
    private String goodsid;
    /**
     * Only tested for emptiness, so any non-empty "canGroup" extra makes the screen start at the
     * group quantity and the group total.
     */
    private String canGroup;
    /**
     * Null when no user id existed at findviews time, which is why every use checks for null
     * first.
     */
    private BadgeView badgeView;
    private SpannableString spannableString;
    private LinearLayout givePiontLayout;// 送积分
    /**
     * Stays null until a detail reply holds at least one item; while it is null, getTotalPrice
     * returns an empty string and sendProductToCart sends nothing.
     */
    private GoodsDetail goodsDetail = null;// 具体产品的详细信息
    private ImageView shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_buy_detail);
        Intent intent = getIntent();
        if (intent.hasExtra("goodsid")) {
            goodsid = intent.getStringExtra("goodsid");
        }
        if (intent.hasExtra("canGroup")) {
            canGroup = intent.getStringExtra("canGroup");
        }
        // Views must be bound first, because the listener setup and the WebView setup below
        // dereference these fields.
        findviews();
        initViewListener();
        setWebViewSetting();
        getDataFromServer(goodsid);
    }

    // 获得产品的详细信息
    private void getDataFromServer(String goodsid) {
        RequestBody body = new FormEncodingBuilder().add("goodsid", goodsid).build();
        new OkHttpUtils(ActivityBuyDetail.this, NetWorkAction.GET_GOODS_DETAIL, body)
                .post();
    }

    // 添加产品到服务器端的购物车里面
    private void addProductTOCart(String quality) {
        // Builds the same request as addProductToCar but always takes the goodsid field; its reply
        // lands in onSuccess under ADD_GOODS_TO_CAR.
        RequestBody body = new FormEncodingBuilder().add("key",
                UserInfoTools.getJpushalias()).add("goodsid", goodsid).add("quantity",
                quality).build();
        new OkHttpUtils(ActivityBuyDetail.this, NetWorkAction.ADD_GOODS_TO_CAR, body)
                .post();
    }

    private void getCartNumber() {
        // 获得购物车中的产品数量
        RequestBody bodyGoodsNum = new FormEncodingBuilder().add("key",
                UserInfoTools.getJpushalias()).build();
        // The reply is handled by the ADD_GOODS_TO_NUM branch of onSuccess, which updates or hides
        // the badge.
        new OkHttpUtils(ActivityBuyDetail.this, NetWorkAction.ADD_GOODS_TO_NUM,
                bodyGoodsNum).post();
    }

    private void setWebViewSetting() {
        // 打开JavaScript用于h5页面解析
        webViewProductDetail.getSettings().setJavaScriptEnabled(true);
        // 支持缩放
        webViewProductDetail.getSettings().setSupportZoom(true);
        // 设置显示比例
        webViewProductDetail.getSettings().setLoadWithOverviewMode(true);
        // 设置默认编码
        webViewProductDetail.getSettings().setDefaultTextEncodingName("UTF-8");

        // 添加webview监听器
        webViewProductDetail.setWebViewClient(new MyWebviewClient());
    }

    private void initViewListener() {
        reduceButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        id_linear1.setOnClickListener(this);
        id_linear3.setOnClickListener(this);
        addToCar.setOnClickListener(this);
        imgCount.setOnClickListener(this);
        // The share icon gets an image but is kept hidden.
        shareImage.setVisibility(View.GONE);
        shareImage.setImageResource(R.drawable.share_icon);

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads both the detail and the cart count; the first reply to reach
                // onSuccess ends the refresh animation, and onFail ends it on error.
                getDataFromServer(goodsid);
                getCartNumber();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

    }

    private void findviews() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id
                .detail_information_pull_fresh);

        shareImage = (ImageView) findViewById(R.id.id_rightBut);
        id_linear1 = (LinearLayout) findViewById(R.id.id_linear1);
        id_linear3 = (LinearLayout) findViewById(R.id.id_linear3);
        viewflow = (ViewFlowNew) findViewById(R.id.buy_viewflow);// 滑动广告
        indicator = (CircleFlowIndicator) findViewById(R.id.buy_viewflowindic);// 点点
        keyWord = (AdjustTextView) findViewById(R.id.textview_key_word);
        grouppriceSpecial = (TextView) findViewById(R.id.group_price_special);
        groupprice = (TextView) findViewById(R.id.group_price);
        groupmemo = (TextView) findViewById(R.id.group_memo);
        specialsingleprice = (TextView) findViewById(R.id.special_single_price);
        singleprice = (TextView) findViewById(R.id.single_price);
        singlememo = (TextView) findViewById(R.id.single_memo);
        dispatchArea = (TextView) findViewById(R.id.textview_dispatch_area);
        givePiont = (TextView) findViewById(R.id.textview_give_piont);
        givePiontLayout = (LinearLayout) findViewById(R.id.layout_point);
        totalPrice = (TextView) findViewById(R.id.textview_total_price);
        sendWay = (TextView) findViewById(R.id.textview_dispatch_way);
        unitTextVeiw = (TextView) findViewById(R.id.special_single_unit);
        reduceButton = (ImageButton) findViewById(R.id.btn_reduce);
        plusButton = (ImageButton) findViewById(R.id.btn_plus);
        inputAccountEdit = (TextView) findViewById(R.id.edit_product_amount);
        addToCar = (Button) findViewById(R.id.button_add_to_car);
        imgCount = (ImageView) findViewById(R.id.account_number_product);
        webViewProductDetail = (WebView) findViewById(R.id.webview_product_detail);

        groupprice.getPaint().setAntiAlias(true);// 抗锯齿
        // Strike-through is applied to the text drawn by groupprice and singleprice.
        groupprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        singleprice.getPaint().setAntiAlias(true);// 抗锯齿
        singleprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        String userId = UserInfoTools.getUserId();// 是否登陆
        if (!TextUtils.isEmpty(userId)) {// 如果登陆显示购物车数量
            imgCount.setVisibility(View.VISIBLE);
            // The badge is created only if a user id exists at this point; findviews runs once,
            // from onCreate, so logging in later does not create it while this activity lives.
            badgeView = new BadgeView(this);
            badgeView.setTargetView(imgCount);
        }
    }

    // 初始化广告
    private void initData(List<GoodsImg> attachments) {
        // A null or empty list leaves the carousel as it was.
        if (attachments != null && attachments.size() > 0) {
            mList = new ArrayList<HomeIndexBean>();
            int arrListSize = attachments.size();
            for (int i = 0; i < arrListSize; i++) {
                HomeIndexBean homeIndexBean = new HomeIndexBean();
                GoodsImg goodsImg = attachments.get(i);
                // Each image filepath is prefixed with MainApplication.URL_ADDRESS to form the
                // address the adapter loads.
                homeIndexBean.setPic(MainApplication.URL_ADDRESS + goodsImg.getFilepath());
                mList.add(homeIndexBean);
            }
            setViewFlowData(mList);
        }
    }

    // 设置广告栏的图片和监听器
    private void setViewFlowData(ArrayList<HomeIndexBean> mList) {
        if (mList != null && mList.size() > 0) {
            viewflow.setAdapter(new BuyDetailImgAdapter(getContext(), mList));
            viewflow.setmSideBuffer(mList.size()); // 实际图片张数
            viewflow.setFlowIndicator(indicator);
            viewflow.setTimeSpan(4000);
            viewflow.setSelection(1000); // 设置初始位置
            indicator.requestLayout();
            // The timer starts only after the adapter, side buffer and indicator are set.
            viewflow.startAutoFlowTimer(); // 启动自动播放
            viewflow.setmDisableSroll(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reduce:// 减件
                // The decrement floors at 1, and the total is recomputed for the new count.
                int currentCountByReduce = getAccountNumberByReduce();
                inputAccountEdit.setText("" + currentCountByReduce);
                totalPrice.setText("\uffe5" + getTotalPrice(currentCountByReduce));
                break;
            case R.id.btn_plus:
                onClickPlusButton();
                break;
            case R.id.button_add_to_car:// 加入购物车
                // Normalizes the quantity text, total and badge before the login check, so this
                // runs even when the user is then sent to login.
                onClickAddCartButton();
                if (isLogin()) {
                    sendProductToCart();
                } else {
                    Intent intent = new Intent(ActivityBuyDetail.this, ActivityLogin.class);
                    startActivity(intent);
                }
                break;
            case R.id.account_number_product:
                // Without a user id, a tap on the cart icon opens login; otherwise it opens the
                // cart screen with the push alias as its key.
                if (TextUtils.isEmpty(UserInfoTools.getUserId())) {
                    Intent intent = new Intent(ActivityBuyDetail.this, ActivityLogin.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityBuyDetail.this,
                            ActivityAddProductToCarNew.class);
                    intent.putExtra("key", UserInfoTools.getJpushalias());
                    startActivity(intent);
                }
                break;
            case R.id.id_linear1:
                finish();
                break;
        }
    }

    /**
     * 根据增加按钮，获取输入数量的增加效果
     *
     * @return
     */
    private int getAccountNumberByAdd() {
        // Empty text gives 1; otherwise the result is the text plus one, so "4" becomes 5.
        // Non-numeric text makes Integer.parseInt throw NumberFormatException.
        int i = 1;
        String number = inputAccountEdit.getText().toString();// 获取Edittext的值
        if (!TextUtils.isEmpty(number)) {
            int acccount = Integer.parseInt(number);
            i = acccount + 1;
        } else {
            i = 1;
        }
        return i;
    }

    /**
     * 根据减少按钮，获取输入数量减少效果
     *
     * @return
     */
    private int getAccountNumberByReduce() {
        // Floors at 1: "5" gives 4, while "1", "0" or empty text gives 1.
        int i = 1;
        String number = inputAccountEdit.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            i = Integer.parseInt(number);
            if (i > 1) {
                i--;
            } else {
                i = 1;
            }
        } else {
            i = 1;
        }
        return i;
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        switch (action) {
            case GET_GOODS_DETAIL:
                // Logs the raw detail reply at error level.
                Log.e(getClass().getSimpleName(), json);
                Type typeOfT = new TypeToken<ArrayList<GoodsDetail>>() {
                }.getType();
                // The reply is a JSON array and only its first GoodsDetail is shown; a null or
                // empty list leaves the screen unchanged.
                List<GoodsDetail> list = JsonHelper.parserJson2List(json, typeOfT);
                if (list != null && list.size() > 0) {
                    goodsDetail = list.get(0);
                    fillViewDataByObject(goodsDetail);
                }
                // Ends a pull-down refresh even when the list was empty.
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
                break;
            case ADD_GOODS_TO_CAR:
                // 添加产品到购物车后返回的数据
                Type typeCartnumBean = new TypeToken<List<CartnumBean>>() {
                }.getType();
                // The "cartnum" value is itself parsed as a list, and its first entry is read
                // without a size check, so the reply must hold at least one entry. The result
                // overwrites the quantity that onClickAddCartButton put on the badge.
                List<CartnumBean> resultCartnumBean = JsonHelper.parserJson2List(JsonHelper
                        .getJSONValueByKey(json, "cartnum"), typeCartnumBean);
                String cartNumber = resultCartnumBean.get(0).getCartnum();
                // Caches the server's cart count through UtilsTools.
                UtilsTools.setCartnum(this, cartNumber);
                if (badgeView != null) {
                    badgeView.setBadgeCount(Integer.parseInt(cartNumber));
                }
                break;
            case ADD_GOODS_TO_NUM:
                // The reply is a one-element array, so its outer brackets are cut off before the
                // key lookup. For example, [{"cartnum":"3"}] becomes {"cartnum":"3"} and yields 3.
                String cartNumbers = JsonHelper.getJSONValueByKey(json.substring(1, json
                        .length() - 1), "cartnum");// 返回的是数组类型，有一个元素
                if (badgeView != null) {
                    // An empty value or the literal text "null" hides the badge instead of parsing
                    // it.
                    if (TextUtils.isEmpty(cartNumbers) || cartNumbers.equalsIgnoreCase("null")) {
                        badgeView.setVisibility(View.GONE);
                    } else {
                        badgeView.setBadgeCount(Integer.parseInt(cartNumbers));
                        badgeView.setVisibility(View.VISIBLE);
                    }
                    // Cached only when the badge exists, which means a user id was present at
                    // setup.
                    UtilsTools.setCartnum(ActivityBuyDetail.this, cartNumbers);
                }
                if (pullToRefreshScrollView.isRefreshing()) {
                    pullToRefreshScrollView.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    private void fillViewDataByObject(GoodsDetail goodsDetail) {
        // 填充详情页面
        String webViewUrl = goodsDetail.getDescriptionurl();
        // The description page loads only when a URL is given; otherwise the WebView keeps its
        // previous content.
        if (!TextUtils.isEmpty(webViewUrl)) {
            webViewProductDetail.loadUrl(webViewUrl);
        }
        String name = goodsDetail.getName();

        if (!TextUtils.isEmpty(name)) {
            keyWord.setText(name);
        }
        String grouppriceSpecialS = goodsDetail.getGroupprice();
        String groupNum = goodsDetail.getGroupnum();
        String singlePriceStr = goodsDetail.getSingleprice();
        String singlePriceSpeStr = goodsDetail.getSpecialsingleprice();
        String groupDescriptionStr = goodsDetail.getGroupmemo();
        String singleDescriptionStr = goodsDetail.getSinglememo();
        String dispatchAreaStr = goodsDetail.getDispatcharea();
        String pointsStr = goodsDetail.getPoints();
        String unitStr = goodsDetail.getUnit();

        // Shows the group price followed by the unit; for example, 8.00 and unit "box" give
        // ￥8.00box.
        grouppriceSpecial.setText("\uffe5" + grouppriceSpecialS + unitStr);
        if (!TextUtils.isEmpty(singlePriceStr)) {
            // The starting quantity becomes the group quantity only when a single price, a group
            // quantity and canGroup are all present; otherwise the layout's default stays.
            if (!TextUtils.isEmpty(groupNum) && !TextUtils.isEmpty(canGroup)) {
                inputAccountEdit.setText(groupNum);
            }
        }
        groupmemo.setText(groupDescriptionStr);
        // A special price of "0.00" counts as no special price, so the single price is shown
        // instead.
        if (!TextUtils.isEmpty(singlePriceSpeStr) && !"0.00".equals(singlePriceSpeStr)) {
            specialsingleprice.setText("\uffe5" + singlePriceSpeStr);
        } else {
            specialsingleprice.setText("\uffe5" + singlePriceStr);
        }
        singleprice.setText("\uffe5" + singlePriceStr);
        singlememo.setText(singleDescriptionStr);
        unitTextVeiw.setText(unitStr);

        spannableString = new SpannableString(StringUtils.ToDBC("商家配送范围:" + dispatchAreaStr));
        // The span covers characters 0 to 7, the seven-character "商家配送范围:" label, so only the
        // label turns black and the area text keeps its own color. Text inserted at either edge
        // does not take the color.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dispatchArea.setText(spannableString);

        // A zero points value hides the points row, although its text is still filled in below.
        if (pointsStr.equals("0")) {
            givePiontLayout.setVisibility(View.GONE);
        }
        givePiont.setText("购买商品每件送" + pointsStr + "积分");

        // 初始化发货类型
        sendWay.setText(getSendTypeStr(goodsDetail.getSendtype()));

        // When canGroup was passed in and the goods have a groupNum, the total covers groupNum
        // units, so getTotalPrice reaches the group-price branch. For example, groupNum 5 at
        // 8.00 gives ￥40.00. Otherwise one unit is shown at the special price, or at the single
        // price when the special price is "0.00".
        if (!TextUtils.isEmpty(singlePriceSpeStr) && !singlePriceSpeStr.equals("0.00")) {
            if (!TextUtils.isEmpty(canGroup) && !TextUtils.isEmpty(groupNum)) {
                totalPrice.setText("\uffe5" + getTotalPrice(Integer.parseInt(groupNum)));
            } else {
                totalPrice.setText("\uffe5" + singlePriceSpeStr);
            }
        } else {
            if (!TextUtils.isEmpty(canGroup) && !TextUtils.isEmpty(groupNum)) {
                totalPrice.setText("\uffe5" + getTotalPrice(Integer.parseInt(groupNum)));
            } else {
                totalPrice.setText("\uffe5" + singlePriceStr);
            }
        }
        // The carousel is built last, from the image attachments.
        initData(goodsDetail.getAttachments());
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
        // Any failure stops the pull-to-refresh animation so the view does not stay in the
        // refreshing state.
        if (pullToRefreshScrollView.isRefreshing()) {
            pullToRefreshScrollView.onRefreshComplete();
        }
        switch (action) {
            case ADD_GOODS_TO_CAR:
                Log.e("add To cart", json);
                break;
            default:
                break;
        }
    }

    // 设置价格
    private String getTotalPrice(int currentNumber) {
        // Formats with at least one integer digit and exactly two decimals, so 7.5 becomes 7.50.
        DecimalFormat df = new DecimalFormat("#######0.00");
        String theTotalPrice = "";
        if (goodsDetail != null) {
            String singlePriceSpecial = goodsDetail.getSpecialsingleprice();
            String singlePrice = goodsDetail.getSingleprice();
            String groupPrice = goodsDetail.getGroupprice();
            String groupNum = goodsDetail.getGroupnum();
            // With an empty groupNum or a null goodsDetail, the method returns an empty string and
            // callers show only the ￥ sign.
            if (!TextUtils.isEmpty(groupNum)) {
                int gropInt = Integer.parseInt(groupNum);
                // Below the group quantity, units take the special price, or the single price when
                // the special price is empty or "0.00". At or above it, every unit takes the group
                // price. With groupNum "5", a count of 4 uses the non-group price and a count of 5
                // uses the group price.
                if (currentNumber < gropInt) {
                    if (!TextUtils.isEmpty(singlePriceSpecial) && !singlePriceSpecial.equals("0.00")) {
                        double sinps = Double.parseDouble(singlePriceSpecial);
                        theTotalPrice = df.format(ArithUtils.mutiply(sinps, currentNumber));
                    } else {
                        double singP = Double.parseDouble(singlePrice);
                        theTotalPrice = df.format(ArithUtils.mutiply(singP, currentNumber));
                    }
                } else {
                    double price = Double.parseDouble(groupPrice);
                    theTotalPrice = df.format(ArithUtils.mutiply(price, currentNumber));
                }
            }
        }
        return theTotalPrice;
    }

    // 添加产品到服务器端的购物车里面
    private void addProductToCar(String goodsid, String quality) {

        // Posts the quantity with the push alias as the cart key; the reply is handled under
        // ADD_GOODS_TO_CAR, and a failure is logged in onFail.
        RequestBody body = new FormEncodingBuilder().add("key",
                UserInfoTools.getJpushalias()).add("goodsid", goodsid).add("quantity",
                quality).build();
        new OkHttpUtils(ActivityBuyDetail.this, NetWorkAction.ADD_GOODS_TO_CAR, body)
                .post();
    }

    /**
     * 点击"+"按钮后的操作<br/>
     */
    private void onClickPlusButton() {
        int currentCountByAdd = getAccountNumberByAdd();
        inputAccountEdit.setText(currentCountByAdd + "");
        totalPrice.setText("\uffe5" + getTotalPrice(currentCountByAdd));
    }

    /**
     * 点击加入购物车按钮中的方法存在<br/>
     */
    private void onClickAddCartButton() {
        // Empty text becomes 0 here, and that 0 is written back and used for the total and the
        // badge.
        int account = getInputNumber();
        inputAccountEdit.setText("" + account);
        totalPrice.setText("\uffe5" + getTotalPrice(account));
        if (badgeView != null) {
            // The badge shows the chosen quantity until the server reply replaces it with the cart
            // count.
            badgeView.setBadgeCount(account);
        }
    }

    /**
     * 返回当前输入的数量<br/>
     *
     * @return
     */
    private int getInputNumber() {
        String inputString = inputAccountEdit.getText().toString();
        // Empty text gives 0, unlike the plus and minus handlers, which treat empty text as 1.
        int i = 0;
        if (!TextUtils.isEmpty(inputString)) {
            i = Integer.parseInt(inputString);
        }
        return i;
    }

    /**
     * 判断用户是否登陆过
     *
     * @return
     */
    private boolean isLogin() {
        // A user counts as logged in whenever the stored user id is non-empty.
        String key = UserInfoTools.getUserId();
        boolean flag = false;
        if (!TextUtils.isEmpty(key)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 客户点击加入购物车按钮后向服务器端发送消息
     */
    private void sendProductToCart() {
        // Nothing is sent before the product details have loaded.
        if (goodsDetail != null) {
            String isflashAble = goodsDetail.getIsflashsale();
            String quality = inputAccountEdit.getText().toString().trim();
            // Both checks compare the current date string with the sale's begin and end dates; a
            // flash sale is sent only when both return true.
            boolean isBegindate = FormatTools.isInvalidateTimeStater(FormatTools
                    .getDateStr(), goodsDetail.getBegindate());
            boolean isEnddate = FormatTools.isInvalidateTime(FormatTools.getDateStr(),
                    goodsDetail.getEnddate());

            // A flash-sale flag of "1" requires the time window, "0" sends directly, and any other
            // value sends nothing. An empty quantity is never sent.
            if (isflashAble.equals("1")) {
                if (isBegindate && isEnddate) {
                    if (!TextUtils.isEmpty(quality)) {
                        addProductToCar(goodsid, quality);
                    }
                } else {
                    MyToast.showText("不在限时抢购时间范围内..");
                }
            } else if (isflashAble.equals("0")) {
                if (!TextUtils.isEmpty(quality)) {
                    addProductToCar(goodsid, quality);
                }
            }
        }
    }

    /**
     * 通过发货类型，返回所对应的字符串<br/>
     *
     * @return
     */
    private String getSendTypeStr(String type) {
        // Maps "0" to home delivery, "1" to courier shipping, and any other value to self pickup.
        return (type.equals("0") ? "送货上门"
                : (type.equals("1") ? "快递托运" : "上门自取"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns, including right after onCreate, so the badge follows
        // cart changes made on other screens.
        getCartNumber();
    }

    /**
     * Setting any WebViewClient keeps link navigation inside this WebView instead of handing it to
     * another app; both overrides defer to the defaults.
     */
    private class MyWebviewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 在内部打开web页面
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
