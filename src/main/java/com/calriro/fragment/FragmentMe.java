/*
 * Shows the signed-in user's profile screen: name, avatar, order counts, balance and frozen
 * amount, plus a customer-service phone number. When a user id is stored, onCreateView and
 * onResume first draw the locally cached values from UserInfoTools and then post a GET_USERINFO
 * request. That request's onSuccess saves the parsed bean and redraws, so the screen shows cached
 * data until fresh data arrives. Every display also posts PUBLIC_GETSERVICETEL, whose reply fills
 * telph, which the phone dialog later uses. Clicks on the gated entries open the login screen
 * instead of their target while the stored user id is empty.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.ActivityAbout;
import com.calriro.activity.entry.ActivityHelpCenter;
import com.calriro.activity.entry.ActivityLogin;
import com.calriro.activity.entry.ActivityMyAccount;
import com.calriro.activity.entry.ActivityMyInfo;
import com.calriro.activity.entry.ActivityMyIntegral;
import com.calriro.activity.entry.ActivityMyOrdersNew;
import com.calriro.activity.entry.ActivityMyWallet;
import com.calriro.beans.UserInfoBean;
import com.calriro.net.NetWorkAction;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.MyToast;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsTools;
import com.calriro.views.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shgapp.android.R;
import com.sjtu.baselib.util.JsonHelper;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * Acts as its own click listener for every tappable row and as the callback for OkHttpUtils, which
 * reports back through onSuccess or onFail with the NetWorkAction it was created with.
 */
public class FragmentMe extends FragmentBase implements OnClickListener {

    private View view;
    private RelativeLayout infoView;
    private RelativeLayout helpcenterView;
    private TextView accountView;
    private LinearLayout walletView;
    private TextView ordersView;
    private ImageView userheadView;
    private TextView usernameView;
    private TextView waitpayView;
    private TextView waitgetView;
    private TextView waitevaluateView;
    private TextView balanceView;
    private TextView forzenView;
    private LinearLayout integralView;
    private RelativeLayout aboutView;
    private RelativeLayout telephoneView;
    /**
     * Shared by all click branches; each branch overwrites it before calling startActivity, so no
     * value carries over between clicks.
     */
    private Intent intent;
    /**
     * Recreated on every showDialog call; the button listeners dismiss whatever instance this
     * field holds at click time.
     */
    private CustomDialog customDialog = null;

    private LinearLayout layoutWaitPay, layoutWaitAcceptProduct, layoutOrderComplete;


    /**
     * Starts empty and is replaced only when a PUBLIC_GETSERVICETEL reply succeeds, so a dial tap
     * before that reply shows and dials the initial empty value.
     */
    private String telph = "";

    /**
     * Avatar options: cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
     * of 4 for ARGB_8888), and drawn with a 100px corner radius. The same default head icon is
     * used while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(100))
        .showImageOnLoading(R.drawable.user_head_icon)
        .showImageForEmptyUri(R.drawable.user_head_icon)
        .showImageOnFail(R.drawable.user_head_icon).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The root is stored in the field because initViews looks up every child through it;
        // initViews must run before any setText or listener call below.
        view = inflater.inflate(R.layout.fragment_me, null);
        initViews();
        // An empty stored user id is treated as logged out. The logged-in path draws cached values
        // immediately, then asks the server for fresh ones keyed by the push alias.
        if(!UserInfoTools.getUserId().equals("")){
            initDatas();
            RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias()).build();
            new OkHttpUtils(this, NetWorkAction.GET_USERINFO, body).post();
        }else{
            initNoDatas();
        }
        // Runs for both logged-in and logged-out users, since the service phone row does not
        // require login.
        getTele();
        infoView.setOnClickListener(this);
        helpcenterView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        integralView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        userheadView.setOnClickListener(this);
        telephoneView.setOnClickListener(this);
        ordersView.setOnClickListener(this);
        layoutWaitPay.setOnClickListener(this);
        layoutWaitAcceptProduct.setOnClickListener(this);
        layoutOrderComplete.setOnClickListener(this);
        return view;
    }

    /**
     * Filled in by initViews and written only by the PUBLIC_GETSERVICETEL branch of onSuccess.
     */
    private TextView telView;

    private void initViews(){
        layoutWaitPay = (LinearLayout) view.findViewById(R.id.layout_wait_pay);
        layoutWaitAcceptProduct = (LinearLayout) view.findViewById(R.id.layout_wait_accept_product);
        layoutOrderComplete  = (LinearLayout) view.findViewById(R.id.layout_order_conmplete);
        infoView = (RelativeLayout) view.findViewById(R.id.me_info);
        helpcenterView = (RelativeLayout) view.findViewById(R.id.me_helpcenter);
        accountView = (TextView) view.findViewById(R.id.me_account);
        walletView = (LinearLayout) view.findViewById(R.id.me_wallet);
        integralView = (LinearLayout) view.findViewById(R.id.me_integral);
        ordersView = (TextView) view.findViewById(R.id.me_orders);
        userheadView = (ImageView) view.findViewById(R.id.user_head);
        usernameView = (TextView) view.findViewById(R.id.user_name);
        waitpayView = (TextView) view.findViewById(R.id.user_order_waitpay);
        waitgetView = (TextView) view.findViewById(R.id.user_order_waitget);
        waitevaluateView = (TextView) view.findViewById(R.id.user_order_waitevaluate);
        balanceView = (TextView) view.findViewById(R.id.user_balance);
        forzenView = (TextView) view.findViewById(R.id.user_forzen);
        aboutView = (RelativeLayout) view.findViewById(R.id.me_about);
        telephoneView = (RelativeLayout) view.findViewById(R.id.me_helptelephone);
        telView = (TextView) view.findViewById(R.id.telphone_textview);
    }

    /**
     * Clears every user-specific field and restores the default avatar, so a logout between visits
     * leaves no stale values when onResume calls this.
     */
    public void initNoDatas(){
        usernameView.setText("点击登录/注册");
        waitpayView.setText("");
        waitgetView.setText("");
        waitevaluateView.setText("");
        balanceView.setText("");
        forzenView.setText("");
        userheadView.setImageResource(R.drawable.user_head_icon);
        // Also resets the shared cart count to "0" through UtilsTools, with the hosting activity
        // as context.
        UtilsTools.setCartnum(getActivity(), "0");
    }

    /**
     * Reads only the values cached in UserInfoTools. onSuccess calls this again after storing a
     * new bean, which refreshes the screen with server data.
     */
    private void initDatas(){
        usernameView.setText(UserInfoTools.getUsername());
        waitpayView.setText(UserInfoTools.getPendingpaying());
        waitgetView.setText(UserInfoTools.getPendingreceiving());
        waitevaluateView.setText(UserInfoTools.getCompleted());
        balanceView.setText(UserInfoTools.getBalance());
        forzenView.setText(UserInfoTools.getForzen());
        // The avatar URL is the application-wide icon prefix joined with the stored head picture
        // path.
        MainApplication.imageLoader.displayImage(MainApplication.URL_ICON_ADDRESS + UserInfoTools.getHeadpic(), userheadView, options);
    }

    /**
     * Posts an empty form body; the server reply body is used as the phone number itself.
     */
    private void getTele(){
        RequestBody body = new FormEncodingBuilder()
        .build();
        new OkHttpUtils(this, NetWorkAction.PUBLIC_GETSERVICETEL, body).post();
    }

    /**
     * Reuses the app's update-check dialog layout as a confirm prompt that shows the given number
     * in the content text.
     */
    public void showDialog(final String tel) {
        customDialog = new CustomDialog(getContext(), R.style.CustomerDialog);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_checkupdate, null);
        customDialog.setContentView(view);
        View view2 = view.findViewById(R.id.view2);
        TextView id_title = (TextView) view.findViewById(R.id.id_title);
        TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
        Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
        Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);
        // Hides a view from that layout that this prompt does not use.
        view2.setVisibility(View.GONE);
        id_title.setText("温馨提示");
        tvContent.setText("是否拨打客服电话：" + tel);
        tvContent.setGravity(Gravity.CENTER);
        cancleBut.setVisibility(View.VISIBLE);
        cancleBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setText("确认");
        okBut.setTextColor(getResources().getColor(R.color.blue_circle_color));
        okBut.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL dials at once rather than opening the dialer, which on Android needs
                // the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+tel));
                startActivity(intent);
                customDialog.dismiss();
            }
        });
        cancleBut.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        cancleBut.setText("取消");
        customDialog.show();
        // Set after show; back presses and outside taps then do not close the dialog, so only the
        // two buttons dismiss it.
        customDialog.setCancelable(false);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case GET_USERINFO:
                // The parsed bean is saved with the application context before initDatas reads it
                // back, so the screen and later screens see the same values.
                UserInfoBean userInfoBean = JsonHelper.parserJson2Object(json, UserInfoBean.class);
                UserInfoTools.setUserInfoBean(MainApplication.mContext, userInfoBean);
                initDatas();
                break;
            case PUBLIC_GETSERVICETEL:
                // The raw response string is kept unparsed, both for display and as the number
                // passed to the dial intent.
                telph = json;
                telView.setText(json);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        MyToast.showText("请求失败");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_head:
                // The avatar goes to login when logged out and to the profile editor otherwise,
                // matching the info row below.
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyInfo.class);
                }
                startActivity(intent);
                break;
            case R.id.user_name:
                // The name row only acts when logged out; for a logged-in user it does nothing.
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                    startActivity(intent);
                }
                break;
            case R.id.me_orders:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyOrdersNew.class);
                }
                startActivity(intent);
                break;
            case R.id.layout_wait_pay:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyOrdersNew.class);
                    // The "index" extra is a string, not an int; "1", "2" and "3" pick the
                    // pending-payment, awaiting-receipt and completed tabs that the three order
                    // shortcuts open.
                    intent.putExtra("index", "1");
                }
                startActivity(intent);
                break;
            case R.id.layout_wait_accept_product:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyOrdersNew.class);
                    intent.putExtra("index", "2");
                }
                startActivity(intent);
                break;
            case R.id.layout_order_conmplete:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyOrdersNew.class);
                    intent.putExtra("index", "3");
                }
                startActivity(intent);
                break;
            case R.id.me_account:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyAccount.class);
                }
                startActivity(intent);
                break;
            case R.id.me_wallet:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyWallet.class);
                }
                startActivity(intent);
                break;
            case R.id.me_integral:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyIntegral.class);
                }
                startActivity(intent);
                break;
            case R.id.me_info:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityMyInfo.class);
                }
                startActivity(intent);
                break;
            case R.id.me_helpcenter:
                if(UserInfoTools.getUserId().equals("")){
                    intent = new Intent(getContext(), ActivityLogin.class);
                }else{
                    intent = new Intent(getContext(), ActivityHelpCenter.class);
                }
                startActivity(intent);
                break;
            case R.id.me_helptelephone:
                // Passes whatever telph holds at tap time, which depends on whether the phone
                // request has already succeeded.
                showDialog(telph);
                break;
            // The about page is the only navigation entry here that skips the login check.
            case R.id.me_about:
                intent = new Intent(getContext(), ActivityAbout.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks login state here because the user may have logged in or out in another
        // activity since the view was created.
        if(!UserInfoTools.getUserId().equals("")){
            RequestBody body = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias()).build();
            new OkHttpUtils(this, NetWorkAction.GET_USERINFO, body).post();
        }else{
            initNoDatas();
        }
        getTele();
    }

}
