/*
 * Checks the "me" tab (tab 3) of MainActivity. meTab starts the activity and switches tabs. order
 * puts an order with the given status straight into the store for user "1", the logged-in user.
 * next clicks a view and names the started screen. The first test logs in, seeds orders and a head
 * picture, checks the counts and figures shown, and checks which screen each entry opens. The
 * second test checks that the service number from the server is shown and called only after the
 * confirm button, with cancel starting nothing.
 */
package com.calriro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;

import com.calriro.activity.entry.ActivityAbout;
import com.calriro.activity.entry.ActivityHelpCenter;
import com.calriro.activity.entry.ActivityMyAccount;
import com.calriro.activity.entry.ActivityMyInfo;
import com.calriro.activity.entry.ActivityMyIntegral;
import com.calriro.activity.entry.ActivityMyOrdersNew;
import com.calriro.activity.entry.ActivityMyWallet;
import com.calriro.activity.entry.MainActivity;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentMeTest extends ShopTest {

    private MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(R.id.fragmentTabHosts)).setCurrentTab(3);
        settle();
        return main;
    }

    private void order(String status) {
        Store.Order o = new Store.Order();
        o.uid = "1";
        o.status = status;
        server.store().orders.add(o);
    }

    private static String next(MainActivity main, int clicked) {
        main.findViewById(clicked).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        String index = next.getStringExtra("index");
        // Drops everything up to the last dot and appends any "index" extra. For example
        // ".activity.entry.ActivityMyOrdersNew" with index "1" becomes "ActivityMyOrdersNew1".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (index == null ? "" : index);
    }

    @Test
    public void loggedInShowsServerFiguresAndEachEntryOpensItsScreen() {
        login();
        // Two orders of status "0", one of "2" and one of "3" give the counts 2, 1 and 1 expected
        // under the three order blocks.
        order("0");
        order("0");
        order("2");
        order("3");
        // Set before the tab opens, so the first load already carries the picture.
        server.store().userByMobile("13800138000").headpic = "images/g1_cover.png";
        MainActivity main = meTab();
        String me = screen(main);
        assertTrue(me, me.contains("测试用户\n我的订单（全部订单）\n2\n待付款\n1\n待收货\n1\n已完成\n我的账户\n500.00\n余额\n200\n积分"));

        ImageView head = main.findViewById(R.id.user_head);
        // The head is done loading once its drawable is the rounded kind; until then it holds
        // another drawable.
        waitFor(() -> head.getDrawable().getClass().getName().contains("Rounded"));
        assertEquals(ActivityMyInfo.class.getSimpleName(), next(main, R.id.user_head));
        // The all-orders entry sends no index, while the three status blocks send "1", "2" and
        // "3".
        assertEquals("ActivityMyOrdersNew", next(main, R.id.me_orders));
        assertEquals("ActivityMyOrdersNew1", next(main, R.id.layout_wait_pay));
        assertEquals("ActivityMyOrdersNew2", next(main, R.id.layout_wait_accept_product));
        assertEquals("ActivityMyOrdersNew3", next(main, R.id.layout_order_conmplete));
        assertEquals(ActivityMyAccount.class.getSimpleName(), next(main, R.id.me_account));
        assertEquals(ActivityMyWallet.class.getSimpleName(), next(main, R.id.me_wallet));
        assertEquals(ActivityMyIntegral.class.getSimpleName(), next(main, R.id.me_integral));
        assertEquals(ActivityMyInfo.class.getSimpleName(), next(main, R.id.me_info));
        assertEquals(ActivityHelpCenter.class.getSimpleName(), next(main, R.id.me_helpcenter));
        assertEquals(ActivityAbout.class.getSimpleName(), next(main, R.id.me_about));

        // Started directly to check its own content, independent of the intent that the previous
        // click started.
        ActivityAbout about = start(ActivityAbout.class);
        assertTrue(screen(about).contains("关于我们"));
        WebView page = about.findViewById(R.id.id_webView);
        assertEquals(server.baseUrl() + "about.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void serviceTelephoneAsksBeforeCallingTheServerNumber() {
        MainActivity main = meTab();
        assertTrue(screen(main).contains("400-800-1234"));
        main.findViewById(R.id.me_helptelephone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否拨打客服电话：400-800-1234"));
        ask.findViewById(R.id.dialog_update_cancle).performClick();
        assertFalse(ask.isShowing());
        // Cancel closes the dialog without starting any activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.me_helptelephone).performClick();
        ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_update_confirm).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // The confirm button places the call directly with ACTION_CALL and the server's number as
        // a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
        assertFalse(ask.isShowing());
    }
}
