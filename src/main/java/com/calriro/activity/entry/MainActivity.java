/*
 * Runs the four-tab main screen: a FragmentTabHost built from parallel arrays of fragment classes,
 * labels and icons, with one shared toolbar reconfigured per tab through onTabChanged. A
 * cart-count broadcast becomes handler message 0, which sets a badge on the cart tab icon; message
 * 1, sent from onCreate, starts the update check, whose reply comes back through onSuccess. The
 * cart tab requires a stored user id, the My tab offers logout through a dialog, and back returns
 * to Home or exits after a double press.
 */
package com.calriro.activity.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.calriro.activity.ActivityBase;
import com.calriro.fragment.FragmentClassification;
import com.calriro.fragment.FragmentHome;
import com.calriro.fragment.FragmentMe;
import com.calriro.fragment.FragmentShoppingCart;
import com.calriro.net.AsyncHttpCallBack;
import com.calriro.net.NetWorkAction;
import com.calriro.utils.ConstValue;
import com.calriro.utils.MyToast;
import com.calriro.utils.UpdateAppUtils;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.Utils;
import com.calriro.utils.UtilsUserInfoRemove;
import com.calriro.views.CustomDialog;
import com.jauker.widget.BadgeView;
import com.shgapp.android.R;

import java.util.List;
import java.util.Set;

/**
 * @description: 主页
 */
public class MainActivity extends ActivityBase implements TabHost.OnTabChangeListener, View.OnClickListener,AsyncHttpCallBack {
    // 标题
    private TextView leftName, title;
    /**
     * Public, unlike the other toolbar views; shown only on the My tab while a user id is stored.
     */
    public TextView rightName;
    private ImageView rightBut, leftBut;
    // 搜索框
    private TextView searchEdit;

    private LinearLayout id_linear1;  //返回键
    private LinearLayout id_linear2;
    private LinearLayout id_linear3;

    /**
     * Fragment
     */
    private FragmentTabHost mTabHost;
    /**
     * Index i of this array, mTextviewArray and iconImageArray describe the same tab, in PAGE_
     * constant order; the tab count comes from this array's length.
     */
    public Class fragmentArray[] = { FragmentHome.class,
            FragmentClassification.class, FragmentShoppingCart.class,
            FragmentMe.class};

    //导航文本
    private String mTextviewArray[] = {"首页", "分类", "购物车","我的"};

    private int iconImageArray[] = {R.drawable.tab_home_selector,
            R.drawable.tab_classification_selector,
            R.drawable.tab_shopping_cart_selector,
            R.drawable.tab_head_selector};


    /**
     * Tab indexes into the arrays above and into the tab host.
     */
    public final static int PAGE_HOME = 0;  //首页
    private final static int PAGE_CLASSIFICATION = 1;  //分类
    private final static int PAGE_SHOPPING_CART = 2;   //购物车
    public final static int PAGE_MY = 3;  //我的

    /**
     * Kept in step by onTabChanged and read by onKeyDown to choose between returning Home and
     * exiting.
     */
    private int currentPage = PAGE_HOME;
    private boolean isExitApp = false; //是否退出APP

    /**
     * Icon view of the cart tab, captured in getTabItemView; the badge attaches to it.
     */
    private ImageView iconImageView;

    /**
     * Created on the first count message and reused afterwards.
     */
    private BadgeView badgeView=null;  //购物车标识

    /**
     * 向handler发送消息
     * @param i
     */
    private void sendHandlerMessage(int i) {
        // Messages go to the handler below: 0 updates the cart badge, 1 starts the update check.
        handler.sendEmptyMessage(i);
    }

    /**
     * 跳转Fragment我的显示
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the presence of the extra matters, not its value. The title is set explicitly
        // because setCurrentTab does not fire onTabChanged when the requested tab is already
        // current, so returning to My after logging in still refreshes the logout label.
        if (intent.hasExtra("currentPage")) {   //不为空
            setFragmentMeTitle();
            mTabHost.setCurrentTab(PAGE_MY);
        }else{
            setHomeTitle();
            mTabHost.setCurrentTab(PAGE_HOME);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 绑定设备
        String liasStr= UserInfoTools.getJpushalias();
        // The alias is registered only when a non-empty one is stored.
        if (!TextUtils.isEmpty(liasStr)){  //不为空
            JPushInterface.setAlias(this, liasStr, mAliasCallback);
        }

        // Toolbar views must be looked up before initData, since adding the first tab makes it
        // current and fires onTabChanged, which sets up the toolbar.
        setToolbar();
        initData();
        // The update check is posted to the handler, so it runs after onCreate returns.
        sendHandlerMessage(1);
    }

    /**
     * 设置alias回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // The result code, alias and tags are discarded.
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

        }
    };

    private void setToolbar() {
        leftName = (TextView) findViewById(R.id.id_leftName);
        leftBut = (ImageView) findViewById(R.id.id_leftBut);
        rightName = (TextView) findViewById(R.id.id_rightName);
        rightBut = (ImageView) findViewById(R.id.id_rightBut);
        searchEdit = (TextView) findViewById(R.id.id_searchEdit);
        id_linear1= (LinearLayout) findViewById(R.id.id_linear1);
        id_linear2= (LinearLayout) findViewById(R.id.id_linear2);
        id_linear3= (LinearLayout) findViewById(R.id.id_linear3);
        title = (TextView) findViewById(R.id.id_title);

        // Only the search box and rightName have cases in onClick; clicks on these other views
        // fall through with no action.
        id_linear1.setOnClickListener(this);
        id_linear2.setOnClickListener(this);
        id_linear3.setOnClickListener(this);
        title.setOnClickListener(this);

        searchEdit.setOnClickListener(this);
    }
    
    private void initData() {


        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // Registered before the tab host is built.
        intentFilter.addAction(ConstValue.CHANGE_HOME_PAGE_RECEIVIR);
        registerReceiver(mChangePageBroadcastReceiver, intentFilter);

        // True on the single call from onCreate; keeps the tabs from being built twice.
        if (mTabHost==null) {
            mTabHost = (FragmentTabHost) findViewById(R.id.fragmentTabHosts);
            mTabHost.setup(this, getSupportFragmentManager(),
                    R.id.realtabcontent);

            // 去掉分割线
            mTabHost.getTabWidget().setDividerDrawable(null);
            // 设置监听
            mTabHost.setOnTabChangedListener(this);
            int count = fragmentArray.length;

            for (int i = 0; i < count; i++) {
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
                        mTextviewArray[i]).setIndicator(this.getTabItemView(i)); // 加载view
                mTabHost.addTab(tabSpec, fragmentArray[i], null);
                // Each pass overwrites the tag, leaving the last index.
                mTabHost.setTag(Integer.valueOf(i));
            }

            // Replaces the default click on the cart tab: without a stored user id it opens login
            // and stays on the current tab.
            mTabHost.getTabWidget().getChildTabViewAt(PAGE_SHOPPING_CART)
                    .setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            if (UserInfoTools.getUserId().equals("")) {
                                Intent intent = new Intent(
                                        MainActivity.this,
                                        ActivityLogin.class);
                                startActivity(intent);
                            } else {
                                mTabHost.setCurrentTab(PAGE_SHOPPING_CART);
                            }
                        }
                    });
        }
    }

    /**
     * 购物车数量广播
     */
    private BroadcastReceiver mChangePageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 购物车数量变化
            if(intent.hasExtra("shopping")){
                int i= Integer.valueOf(intent.getStringExtra("num"));
                Message msg=new Message();
                msg.what=0;
                msg.arg1=i;
                handler.sendMessage(msg);
            }
        }
    };

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:  // 购物车流入显示
                    int i=msg.arg1;
                    // Relies on iconImageView, which getTabItemView sets while the tabs are built.
                    if (badgeView==null){
                        badgeView=new BadgeView(MainActivity.this);
                        badgeView.setTargetView(iconImageView);
                    }

                    // Non-positive counts are shown as 0: num "-2" gives 0, "5" gives 5.
                    if(i>0){
                        badgeView.setBadgeCount(i);
                    }else{
                        badgeView.setBadgeCount(0);
                    }
                    break;

                case 1:   //获取更新
                    // The activity is both context and callback, so the response arrives in
                    // onSuccess below.
                    UpdateAppUtils.getInstance().checkUpdate(MainActivity.this, MainActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        if (mChangePageBroadcastReceiver != null) {
            unregisterReceiver(mChangePageBroadcastReceiver);
        }

    }

    /**
     * Inflates one tab indicator with the label and icon for the given index; for the cart index
     * it also keeps the icon for the badge.
     */
    private View getTabItemView(int index) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.bind_tab_itme, null);
        ImageView iconImage;

        iconImage = (ImageView) view.findViewById(R.id.iconImage);
        TextView id_title= (TextView) view.findViewById(R.id.id_title);
        id_title.setText(mTextviewArray[index]);
        iconImage.setImageResource(iconImageArray[index]);
        if (index == PAGE_SHOPPING_CART) {
            iconImageView = iconImage;
        }

        return view;
    }

    public void onTabChanged(String tabId) {
        // The tabId label is ignored; the numeric index is read from the tab host instead.
        currentPage = getTab();

        setTitleShow(currentPage);
    }

    public int getTab() {
        return mTabHost.getCurrentTab();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.id_searchEdit:   //搜索键
                intent = new Intent(MainActivity.this, ActivitySearch.class);
                break;

            case R.id.id_rightName:   //退出
                showDialog();
                break;
        }
        // Only the search case sets an intent; the logout case shows its dialog directly.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 根据当前Tab显示名字
     */
    private void setTitleShow(int currentPage) {
        switch (currentPage) {
            case PAGE_HOME:
                setHomeTitle();
                break;
            case PAGE_CLASSIFICATION:
                setFragmentClassificationTitle();
                break;
            case PAGE_SHOPPING_CART:
                setFragmentShoppingCartTitle();
                break;
            case PAGE_MY:
                setFragmentMeTitle();
                break;
        }
    }

    private void setHomeTitle() {
        leftName.setVisibility(View.VISIBLE);
        searchEdit.setVisibility(View.VISIBLE);
        leftBut.setVisibility(View.GONE);
        rightName.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        rightBut.setVisibility(View.GONE);
        leftName.setText(R.string.main_home_title);
    }

    private void setFragmentClassificationTitle() {
        leftName.setVisibility(View.GONE);
        leftBut.setVisibility(View.GONE);
        rightName.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        rightBut.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.main_calss_title);
    }

    private void setFragmentShoppingCartTitle() {
        leftName.setVisibility(View.GONE);
        leftBut.setVisibility(View.GONE);
        rightName.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        rightBut.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.main_shopping_cart_title);
    }

    private void setFragmentMeTitle() {
        // INVISIBLE keeps leftName's space in the layout, unlike GONE in the other title methods.
        leftName.setVisibility(View.INVISIBLE);
        leftBut.setVisibility(View.GONE);
        searchEdit.setVisibility(View.GONE);
        rightBut.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.main_me_title);
        //不为空
        if (!UserInfoTools.getUserId().equals("")){
            rightName.setVisibility(View.VISIBLE);
            rightName.setText(R.string.main_me_edit_title);
            rightName.setOnClickListener(this);
        }else {
            rightName.setVisibility(View.INVISIBLE);
        }
    }

    private CustomDialog customDialog=null;
    /**
     * 退出当前用户提示框
     */
    public void showDialog() {
        // A new dialog is built on every call, reusing the update-check layout with its own title,
        // text and buttons.
        customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_app_checkupdate, null);
        customDialog.setContentView(view);

        View view2=view.findViewById(R.id.view2);    //不显示
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);

        view2.setVisibility(View.GONE);
        id_title.setText("温馨提示");

        tvContent.setText("是否退出当前用户");
        tvContent.setGravity(Gravity.CENTER);

        cancleBut.setVisibility(View.VISIBLE);
        cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));

        okBut.setText("确认");
        okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightName.setVisibility(View.INVISIBLE);
                UtilsUserInfoRemove utilsUserInfoRemove=new UtilsUserInfoRemove(MainActivity.this);
                utilsUserInfoRemove.removeData();

                // Every fragment whose class is FragmentMe is told to show its logged-out state,
                // so the My page updates without reloading.
                List<Fragment> fragments=getSupportFragmentManager().getFragments();
                for(Fragment fragment:fragments){
                    if (fragment.getClass().getCanonicalName().equals("com.calriro.fragment.FragmentMe")){
                        FragmentMe   fragmentMe=(FragmentMe)fragment;
                        fragmentMe.initNoDatas();
                    }
                }

                //退出对话框
                customDialog.dismiss();
            }
        });

        cancleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        cancleBut.setText("取消");

        customDialog.show();
        // Not cancelable, so only the two buttons close it.
        customDialog.setCancelable(false);
    }

    /**
     * 检测更新
     */
    @Override
    public void onSuccess(NetWorkAction action, String json) {
        super.onSuccess(action, json);
        switch (action){
            case PUBLIC_UPDATEANDROID:  //检测更新
                // Only the update-check response is handled here; other actions go only to the
                // base class.
                UpdateAppUtils.getInstance().handlerUpateResult(this,json);
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        super.onFail(action, json);
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;

    /**
     * 再按一次退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On any tab other than Home, back switches to Home instead of leaving.
            if (currentPage == PAGE_HOME) {
                if (isExitApp) {
                    finish();
                    this.overridePendingTransition(R.anim.slide_left,
                            R.anim.end_app);
                    MyToast.cancel();
                } else {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // A second press within 2000 ms of the hint exits. A press at 10000 ms
                        // sets exitTime to 10000; a press at 11500 ms (difference 1500) finishes,
                        // calls exitApp and ends the process, while one at 12500 ms would show the
                        // hint again.
                        if ((System.currentTimeMillis() - exitTime) > 2000) {
                            MyToast.showText("再按一次退出应用！");
                            exitTime = System.currentTimeMillis();
                        } else {
                            finish();
                            Utils.exitApp(getApplicationContext());
                            System.exit(0);
                        }
                    }
                }
            }else{
                mTabHost.setCurrentTab(PAGE_HOME);
            }
            // The back key is consumed on every path here, so the base class never handles it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
