/*
 * Builds the shop home screen: a sliding banner, a notice title, one limited-time offer with a
 * live countdown, and a paged list of recommended goods inside a pull-to-refresh scroll view.
 * onCreateView finds the views, then initData sends the config, cart-count, home and first list
 * requests. Replies come back through onSuccess, keyed by NetWorkAction, which parses the JSON
 * into beans, fills the banner, notice and offer, and appends each goods page. A Handler applies
 * countdown text, offer details and list refreshes, and setTimeShopping starts the
 * MyCountDownTimer that feeds it. The page field is shared state: each list reply sets it from the
 * server, and addPage moves it on for the next request.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.activity.entry.ActivityTitle;
import com.calriro.adapters.AdapterHomeCommodity;
import com.calriro.adapters.ImageAdapter;
import com.calriro.beans.HomeIndexBean;
import com.calriro.beans.HomeLimitproductBean;
import com.calriro.beans.HomeTitleBean;
import com.calriro.interfaces.CountDownInterface;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.FormatTools;
import com.calriro.utils.MyCountDownTimer;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.calriro.views.NoScrollListView;
import com.calriro.views.viewflow.CircleFlowIndicator;
import com.calriro.views.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentHome extends FragmentBase implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<CustomScrollView> {

    private View view;
    private ImageAdapter imageAdapter = null;
    private AdapterHomeCommodity adapterHomeCommodity = null;
    public PullToRefreshScrollView pullToRefreshScrollView;
    private ViewFlow viewflow;
    private CircleFlowIndicator indicator;
    private NoScrollListView id_commodityList;
    /**
     * Banner slides. It starts empty, so the first setViewFlowData call shows nothing; each
     * GET_HOME reply replaces it.
     */
    private ArrayList<HomeIndexBean> mList = new ArrayList<HomeIndexBean>();
    /**
     * Notice entries, null until the first GET_HOME reply.
     */
    private ArrayList<HomeTitleBean> homeTitleBean = null;
    private List<HomeLimitproductBean> homeLimitproductBeen = null;
    /**
     * Goods gathered over all loaded pages. The adapter is given this same list; a pull-down
     * clears it.
     */
    private List<HomeLimitproductBean> homeCommodityBeen = new ArrayList<HomeLimitproductBean>();

    private TextView id_time;
    private TextView id_minute;
    private TextView id_second;
    private TextView id_timeShoppingContent;
    private TextView id_timeShoppingTitle;
    private TextView id_num;
    private TextView id_numGray;
    private TextView id_title;
    private ImageView id_timeShoppingIcon;
    private ImageView id_timeShoppingIconState;
    private Button id_butNowShoppingTime;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .build();

    /**
     * Page number sent with the next list request. After each reply it is the server's page plus
     * one, so a reply of "2" leaves "3".
     */
    private String page = "1";
    /**
     * Stays empty until a notice arrives, so tapping the title earlier passes "" to ActivityTitle.
     */
    private String noticeurl = "";

    /**
     * Hours, minutes and seconds text, written by the timer callback and read when the handler
     * gets message 0.
     */
    private String th;
    private String tm;
    private String ts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        view = inflater.inflate(R.layout.fragment_home, null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_to_refresh_scrollview);
        viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
        indicator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
        id_commodityList = (NoScrollListView) view.findViewById(R.id.id_commodityList);
        id_title = (TextView) view.findViewById(R.id.id_title);


        id_time = (TextView) view.findViewById(R.id.id_time);
        id_minute = (TextView) view.findViewById(R.id.id_minute);
        id_second = (TextView) view.findViewById(R.id.id_second);
        id_timeShoppingContent = (TextView) view.findViewById(R.id.id_timeShoppingContent);
        id_timeShoppingTitle = (TextView) view.findViewById(R.id.id_timeShoppingTitle);
        id_num = (TextView) view.findViewById(R.id.id_num);
        id_numGray = (TextView) view.findViewById(R.id.id_numGray);
        id_timeShoppingIcon = (ImageView) view.findViewById(R.id.id_timeShoppingIcon);
        id_timeShoppingIconState = (ImageView) view.findViewById(R.id.id_timeShoppingIconState);
        id_butNowShoppingTime = (Button) view.findViewById(R.id.id_butNowShoppingTime);

        // These two paint settings draw the original price struck through next to the special
        // price.
        id_numGray.getPaint().setAntiAlias(true);//设置抗锯齿
        id_numGray.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        pullToRefreshScrollView.scrollTo(0, 0);
        // Keeps the list from taking focus inside the scroll view.
        id_commodityList.setFocusable(false);

        id_butNowShoppingTime.setOnClickListener(this);
        id_timeShoppingIcon.setOnClickListener(this);
        id_timeShoppingTitle.setOnClickListener(this);
        id_timeShoppingContent.setOnClickListener(this);
        id_title.setOnClickListener(this);
    }

    private void initData() {
        adapterHomeCommodity = new AdapterHomeCommodity(getActivity(), homeCommodityBeen);
        id_commodityList.setAdapter(adapterHomeCommodity);
        // mList is still empty here, so the banner only fills once GET_HOME replies.
        setViewFlowData(mList);
        //获取服务器站点域名
        RequestBody bodyGet = new FormEncodingBuilder().add("config", "domain_url").build();
        // The domain_url reply becomes the prefix for offer image URLs in setContextImage.
        new OkHttpUtils(FragmentHome.this, NetWorkAction.GET_CONFIG, bodyGet).post();
        //获取关于页地址
        RequestBody abouturlGet = new FormEncodingBuilder().add("config", "about_url").build();
        new OkHttpUtils(FragmentHome.this, NetWorkAction.GET_ABOUT_CONFIG, abouturlGet).post();
        //主页购物车更新
        if (!UserInfoTools.getUserId().equals("")) {
            RequestBody bodyGoodsNum = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias()).build();
            new OkHttpUtils(FragmentHome.this, NetWorkAction.ADD_GOODS_TO_NUM, bodyGoodsNum).post();
        }


        //数据初始化
        getHomeData();
        getListData();
        //上下拉监听事件
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing the list and resetting page before the requests makes the first page
                // replace the old rows instead of adding to them.
                homeCommodityBeen.clear();
                adapterHomeCommodity.setUpdata(homeCommodityBeen);
                page = "1";
                getHomeData();
                getListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Home data is fetched again as well; page was already moved on by addPage.
                getHomeData();
                getListData();
            }
        });
    }

    /**
     * Puts a fresh ImageAdapter on the banner. A null or empty list leaves the banner as it was;
     * otherwise it buffers one view per slide, pages every 3000 ms from slide 0 and starts
     * auto-play.
     */
    private void setViewFlowData(ArrayList<HomeIndexBean> mList) {
        if (imageAdapter != null) {
            imageAdapter = null;
        }

        if (mList != null && mList.size() > 0) {
            imageAdapter = new ImageAdapter(getContext(), mList);
            viewflow.setAdapter(imageAdapter);
            viewflow.setmSideBuffer(mList.size());
            viewflow.setFlowIndicator(indicator);
            viewflow.setTimeSpan(3000);
            viewflow.setSelection(0); //设置初始位置

            indicator.requestLayout();

            viewflow.startAutoFlowTimer(); //启动自动播放
            viewflow.setmDisableSroll(false);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the title and the four offer views are wired to this listener; when intent stays
        // null the tap does nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.id_title:
                intent = new Intent(getActivity(), ActivityTitle.class);
                intent.putExtra("url", noticeurl);
                break;

            case R.id.id_timeShoppingIcon:
                // homeLimitproductBeen is null until the first GET_HOME succeeds and empty when
                // there is no limited product; then these taps do nothing. All four views open the
                // first limited product.
                if (homeLimitproductBeen != null && homeLimitproductBeen.size() > 0) {
                    intent = new Intent(getActivity(), ActivityBuyDetail.class);
                    intent.putExtra("goodsid", homeLimitproductBeen.get(0).getId());
                }
                break;
            case R.id.id_timeShoppingTitle:
                if (homeLimitproductBeen != null && homeLimitproductBeen.size() > 0) {
                    intent = new Intent(getActivity(), ActivityBuyDetail.class);
                    intent.putExtra("goodsid", homeLimitproductBeen.get(0).getId());
                }
                break;

            case R.id.id_timeShoppingContent:
                if (homeLimitproductBeen != null && homeLimitproductBeen.size() > 0) {
                    intent = new Intent(getActivity(), ActivityBuyDetail.class);
                    intent.putExtra("goodsid", homeLimitproductBeen.get(0).getId());
                }
                break;
            case R.id.id_butNowShoppingTime:
                if (homeLimitproductBeen != null && homeLimitproductBeen.size() > 0) {
                    intent = new Intent(getActivity(), ActivityBuyDetail.class);
                    intent.putExtra("goodsid", homeLimitproductBeen.get(0).getId());
                }
                break;


        }

        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {

        switch (action) {
            case ADD_GOODS_TO_NUM:

                // Drops the first and last character of the reply, unwrapping a body such as
                // [{...}] to its object, before reading cartnum.
                UtilsTools.setCartnum(getActivity(), JsonHelper.getJSONValueByKey(json.substring(1, json.length() - 1), "cartnum"));
                break;
            case GET_CONFIG:/**站点域名**/
                // The raw reply string is kept as the domain prefix.
                MainApplication.URL_ICON_ADDRESS = json;
                break;
            case GET_ABOUT_CONFIG:/**关于域名**/
                MainApplication.URL_ABOUT = json;
                break;
            case GOODS_GETHOMELISTGOODS:/**商品推荐列表**/
                Type listlimiType = new TypeToken<ArrayList<HomeLimitproductBean>>() {
                }.getType();

                // The server's page is stored first, then addPage moves it on; message 3 redraws
                // the list and onRefreshComplete stops the pull indicator.
                page = JsonHelper.getJSONValueByKey(json, "page");
                String list = JsonHelper.getJSONValueByKey(json, "list");
                List<HomeLimitproductBean> homeCommoBeen = JsonHelper.parserJson2List(list, listlimiType);
                homeCommodityBeen.addAll(homeCommoBeen);
                handler.sendEmptyMessage(3);
                addPage(page);
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case GET_HOME:
                Type slidesType = new TypeToken<ArrayList<HomeIndexBean>>() {
                }.getType();
                Type titleType = new TypeToken<ArrayList<HomeTitleBean>>() {
                }.getType();
                Type limitproductType = new TypeToken<ArrayList<HomeLimitproductBean>>() {
                }.getType();

                String slides = JsonHelper.getJSONValueByKey(json, "slides");
                String notice = JsonHelper.getJSONValueByKey(json, "notice");
                String limitproduct = JsonHelper.getJSONValueByKey(json, "limitproduct");

                // Each GET_HOME reply replaces slides, notices and limited products, so the banner
                // and offer always show the latest reply.
                mList = JsonHelper.parserJson2List(slides, slidesType);

                homeTitleBean = JsonHelper.parserJson2List(notice, titleType);
                homeLimitproductBeen = JsonHelper.parserJson2List(limitproduct, limitproductType);


                setViewFlowData(mList);

                // The first notice, if any, supplies the title text and the URL opened by tapping
                // it. The limited product shows only when there is one.
                if (homeTitleBean.size() > 0) {
                    id_title.setText(homeTitleBean.get(0).getTitle());
                    noticeurl = homeTitleBean.get(0).getNoticeurl();
                }
                if (homeLimitproductBeen.size() > 0) {
                    setTimeShopping();
                }
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String fail) {
        switch (action) {
            case GOODS_GETHOMELISTGOODS:/**商品推荐列表**/
                pullToRefreshScrollView.onRefreshComplete();
                break;

        }

        MyToast.showText(fail);
    }

    /**
     * Does nothing; pulls are handled by the OnRefreshListener2 set in initData.
     */
    @Override
    public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {

    }


    /**
     * 获取首页数据
     */
    private void getHomeData() {

        // The form carries one field with an empty name and value; no filter is sent.
        RequestBody body = new FormEncodingBuilder().add("", "").build();
        new OkHttpUtils(this, NetWorkAction.GET_HOME, body).post();

    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        // Asks for 10 goods per page, starting at the page held in the field.
        RequestBody bodyList = new FormEncodingBuilder()
                .add("page", page)
                .add("pagesize", "10")
                .build();
        new OkHttpUtils(this, NetWorkAction.GOODS_GETHOMELISTGOODS, bodyList).post();
    }

    /**
     * Adds one to the page text, e.g. "1" becomes "2". Text that is not a whole number makes
     * Integer.valueOf throw.
     */
    private void addPage(String strPage) {
        int intPage = Integer.valueOf(strPage);
        intPage++;
        page = String.valueOf(intPage);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The banner stops auto-paging while the fragment is paused and restarts in onResume.
        viewflow.stopAutoFlowTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown would otherwise tick on, holding this fragment, until the offer ends.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewflow is null before onCreateView has run.
        if (viewflow != null) {
            viewflow.startAutoFlowTimer();
        }
    }


    //倒计时显示、限时商品赋值和列表刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    id_time.setText(th);
                    id_minute.setText(tm);
                    id_second.setText(ts);
                    break;
                case 1:
                    //时间为0,清零
                    id_time.setText("00");
                    id_minute.setText("00");
                    id_second.setText("00");
                    break;
                case 2:
                    //赋值
                    setContextImage();
                    break;
                case 3:
                    adapterHomeCommodity.setUpdata(homeCommodityBeen);
                    break;
            }
        }
    };

    private MyCountDownTimer myCountDownTimer = null;

    /**
     * Runs only when at least one limited product exists. Message 2 goes out first, so the offer
     * details show even when the sale is not running; in that case the clock just reads zeros.
     */
    private void setTimeShopping() {

        handler.sendEmptyMessage(2);

        String begindate;
        String enddate;

        // Both checks compare the current time string with the offer's begin and end dates; only
        // when both pass does the countdown run from now to the end date.
        boolean isBegindate = FormatTools.isInvalidateTimeStater(FormatTools.getDateStr(), homeLimitproductBeen.get(0).getBegindate());

        boolean isEnddate = FormatTools.isInvalidateTime(FormatTools.getDateStr(), homeLimitproductBeen.get(0).getEnddate());


        if (isBegindate && isEnddate) {
            begindate = FormatTools.getDateStr();
            enddate = homeLimitproductBeen.get(0).getEnddate();
        } else {
            handler.sendEmptyMessage(1);
            return;
        }


        long longDate = FormatTools.getDateLong(begindate, enddate);
        // GET_HOME replies on every pull, so the previous timer is cancelled first; otherwise two
        // timers would write the same digits.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }

        // Ticks every 1000, and each tick passes the remaining hours, minutes and seconds to
        // timeShop.
        myCountDownTimer = new MyCountDownTimer(longDate, 1000, new CountDownInterface() {
            @Override
            public void timeShop(long h, long m, long s) {
                // Hours are shown in full, so 30 hours read "30".
                th = h < 10 ? "0" + h : "" + h;
                tm = setFormat(m, "mm");
                ts = setFormat(s, "ss");
                handler.sendEmptyMessage(0);
            }

            @Override
            public void stopCountDown() {
                // When the count runs out, the timer is cancelled and the clock reset to zeros.
                myCountDownTimer.cancel();
                handler.sendEmptyMessage(1);
            }
        });
        myCountDownTimer.start();
    }

    /**
     * Pads a count to two digits by parsing it with the pattern and formatting it back, so 5 with
     * "mm" gives "05". A parse failure returns "".
     */
    private String setFormat(long time, String format) {
        String mTime = "";
        // Default lenient parsing rolls over values out of range, so 75 with "ss" would format as
        // "15".
        SimpleDateFormat dfs = new SimpleDateFormat(format);
        try {
            Date end = dfs.parse(time + "");
            mTime = dfs.format(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mTime;
    }


    /**
     * Shows the first limited product's keywords, name, special price and original price. The
     * image loads only when its cover path is not empty, from the domain prefix plus that path.
     */
    private void setContextImage() {
        id_timeShoppingContent.setText(homeLimitproductBeen.get(0).getKeywords());
        id_timeShoppingTitle.setText(homeLimitproductBeen.get(0).getName());
        id_num.setText(homeLimitproductBeen.get(0).getSpecialsingleprice());
        id_numGray.setText(homeLimitproductBeen.get(0).getSingleprice());

        if (!homeLimitproductBeen.get(0).getListcover().equals(""))
            MainApplication.imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS + homeLimitproductBeen.get(0).getListcover(), id_timeShoppingIcon, options);

    }


}
