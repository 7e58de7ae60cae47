package com.calriro.activity.entry;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.fragment.FragmentWaitSendOrders;
import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMyOrdersNewTest extends ShopTest {

    /** Sends one form to the server as the app does; the test fails unless the server succeeds. */
    static void call(String path, String... form) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        try {
            String reply = new OkHttpClient().newCall(new Request.Builder().url(MainApplication.URL_ADDRESS + path)
                    .post(body.build()).build()).execute().body().string();
            JsonObject envelope = JsonParser.parseString(reply).getAsJsonObject();
            assertEquals(reply, "1", envelope.get("status").getAsString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order of the logged-in user (quantity × goods, default address), taken to status 0..3. */
    static Store.Order order(Store store, String goodsid, int quantity, int status) {
        String key = UserInfoTools.getJpushalias();
        call("cart/Add", "key", key, "goodsid", goodsid, "quantity", "" + quantity);
        call("Order/Create", "key", key, "addressid", "1", "cartid_list", store.carts.get(store.carts.size() - 1).cartid,
                "goodsid_list", goodsid, "num_list", "" + quantity);
        Store.Order order = store.orders.get(store.orders.size() - 1);
        if (status >= 1) {
            call("Pay/PayOrder", "key", key, "channel", "account", "ordertype", "0", "orderNo", order.orderno,
                    "money", "0", "account", order.totalprice, "paypass", "123456");
        }
        if (status >= 2) {
            call("Admin/Ship", "orderno", order.orderno);
        }
        if (status >= 3) {
            call("Order/ModifyStatus", "key", key, "orderid", order.id, "status", "3");
        }
        return order;
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否取消订单"));
        dialog.findViewById(R.id.dialog_update_confirm).performClick();
    }

    private static ListView list(Fragment fragment) {
        View page = fragment.getView();
        return ((PullToRefreshListView) page.findViewById(R.id.allorders_listview)).getRefreshableView();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 1;
    }

    /** The row of the order, bound by the list's adapter (row 0 is the pull-to-refresh header). */
    private static View row(ListView list, Store.Order order) {
        for (int i = 1; i <= rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, 480, row.getMeasuredHeight());
            if (((TextView) row.findViewById(R.id.order_number)).getText().toString().equals(order.orderno)) {
                return row;
            }
        }
        return null;
    }

    private static String rowTexts(ListView list, Store.Order order) {
        View row = row(list, order);
        return row == null ? "" : texts(row);
    }

    /** Scrolls to the end and drags the list up, as a user loads the next page. */
    private static void pullUp(ListView list) {
        list.setSelection(rows(list));
        waitFor(() -> true);
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void tabsListOrdersOfTheirStatusAndPullUpAppendsTheNextPage() {
        login();
        Store store = server.store();
        for (int i = 0; i < 11; i++) {
            order(store, "2", 1, 0);
        }
        Store.Order paid = order(store, "3", 2, 1), shipped = order(store, "4", 1, 2), done = order(store, "5", 3, 3);
        Store.Order oldest = store.orders.get(0);

        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(R.id.fragmentTabHosts)).setCurrentTab(3);
        waitFor(() -> main.findViewById(R.id.layout_wait_pay) != null);
        main.findViewById(R.id.layout_wait_pay).performClick();
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class, shadowOf(main).getNextStartedActivity());
        ViewPager pager = orders.findViewById(R.id.pager_orders);
        assertEquals(1, pager.getCurrentItem());
        ListView all = list(orders.fragments.get(0)), waitPay = list(orders.fragments.get(1));
        ListView waitGet = list(orders.fragments.get(2)), complete = list(orders.fragments.get(3));
        waitFor(() -> rows(all) == 10 && rows(waitPay) == 10 && rows(waitGet) == 1 && rows(complete) == 1);
        assertTrue(rowTexts(waitGet, shipped).endsWith("待收货\n四川耙耙柑\n¥12.50\nx 1\n¥12.50\n确定收货\n"));
        assertTrue(rowTexts(complete, done).contains("已完成\n有机菠菜\n¥3.60\nx 3\n¥10.80"));
        assertTrue(rowTexts(all, paid).contains("待发货\n赣南脐橙\n¥7.50\nx 2\n¥15.00\n取消订单"));
        assertNull(row(all, oldest));
        assertNull(row(waitPay, oldest));

        pullUp(all);
        waitFor(() -> rows(all) == 14);
        assertTrue(rowTexts(all, oldest).contains("待付款\n砀山酥梨\n¥5.50\nx 1"));
        for (int i = 1; i <= 14; i++) {
            all.setSelection(i);
            waitFor(() -> true);
            for (int c = 0; c < all.getChildCount(); c++) {
                String shown = texts(all.getChildAt(c));
                assertTrue(shown, !shown.contains("待付款") || shown.endsWith("取消订单\n去付款\n"));
            }
        }
        pullUp(waitPay);
        waitFor(() -> rows(waitPay) == 11);
        assertTrue(rowTexts(waitPay, oldest).contains("待付款"));

        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator_pager_order)).getChildAt(0);
        assertEquals("已完成", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void rowActionsPayCancelRefundDeleteAndConfirmReceipt() {
        login();
        Store store = server.store();
        Store.Order unpaid = order(store, "2", 2, 0), paid = order(store, "3", 1, 1), shipped = order(store, "4", 2, 2);
        Store.Order second = order(store, "5", 1, 0);
        Store.User user = store.users.get(0);
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class);
        ListView all = list(orders.fragments.get(0)), waitPay = list(orders.fragments.get(1));
        ListView waitGet = list(orders.fragments.get(2));
        waitFor(() -> rows(all) == 4 && rows(waitPay) == 2 && rows(waitGet) == 1);

        row(all, unpaid).findViewById(R.id.order_operate).performClick();
        Intent pay = shadowOf(orders.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPayCenter.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.orderno, pay.getStringExtra("orderNumberStr"));
        assertEquals(unpaid.id, pay.getStringExtra("orderId"));
        assertEquals(11.0, pay.getDoubleExtra("totalPriceMoney", 0), 0);

        row(all, unpaid).findViewById(R.id.order_operate_new).performClick();
        confirmDialog();
        waitFor(() -> rowTexts(all, unpaid).contains("已取消\n砀山酥梨"));
        assertEquals("-1", unpaid.status);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        row(all, unpaid).findViewById(R.id.order_operate).performClick();
        waitFor(() -> rows(all) == 3);
        assertTrue(unpaid.deleted);

        assertEquals("467.50", user.balance);
        row(all, paid).findViewById(R.id.order_operate).performClick();
        confirmDialog();
        waitFor(() -> rowTexts(all, paid).contains("已取消"));
        assertEquals("-1", paid.status);
        assertEquals("475.00", user.balance);

        row(waitGet, shipped).findViewById(R.id.order_operate).performClick();
        waitFor(() -> rows(waitGet) == 0);
        assertEquals("3", shipped.status);
        assertEquals(204, user.points);

        row(waitPay, second).findViewById(R.id.order_operate_new).performClick();
        confirmDialog();
        waitFor(() -> rows(waitPay) == 0);
        assertEquals("-1", second.status);

        View body = row(all, paid).findViewById(R.id.layout_order_inner);
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent detail = shadowOf(orders.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMyOrderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid.id, detail.getStringExtra("orderid"));
    }

    @Test
    public void staleRowsFollowTheServersRules() {
        login();
        Store store = server.store();
        Store.Order paid = order(store, "3", 1, 1), unpaid = order(store, "2", 1, 0), shipped = order(store, "4", 1, 2);
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class);
        ListView all = list(orders.fragments.get(0)), waitPay = list(orders.fragments.get(1));
        ListView waitGet = list(orders.fragments.get(2));
        waitFor(() -> rows(all) == 3 && rows(waitPay) == 1 && rows(waitGet) == 1);
        call("Admin/Ship", "orderno", paid.orderno);
        String key = UserInfoTools.getJpushalias();
        call("Pay/PayOrder", "key", key, "channel", "account", "ordertype", "0", "orderNo", unpaid.orderno,
                "money", "0", "account", unpaid.totalprice, "paypass", "123456");
        call("Order/ModifyStatus", "key", key, "orderid", shipped.id, "status", "3");
        assertEquals("474.50", store.users.get(0).balance);

        // A shipped order is not refunded: the cancel stops at the failed refund.
        row(all, paid).findViewById(R.id.order_operate).performClick();
        confirmDialog();
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("2", paid.status);
        // Cancelling an order that was paid meanwhile refunds it.
        row(waitPay, unpaid).findViewById(R.id.order_operate_new).performClick();
        confirmDialog();
        waitFor(() -> rows(waitPay) == 0);
        assertEquals("-1", unpaid.status);
        assertEquals("480.00", store.users.get(0).balance);
        // Receipt of a completed order is refused with the server's message.
        row(waitGet, shipped).findViewById(R.id.order_operate).performClick();
        waitFor(() -> "当前订单状态不能确认收货".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", shipped.status);
        assertEquals(202, store.users.get(0).points);
    }

    @Test
    public void waitSendOrdersHostedInAnActivityListsPaidOrdersAndCancelsOne() {
        login();
        Store store = server.store();
        order(store, "2", 1, 0);
        Store.Order paid = order(store, "3", 2, 1), other = order(store, "6", 1, 1);
        FragmentWaitSendOrders fragment = new FragmentWaitSendOrders();
        start(FragmentActivity.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ListView waitSend = list(fragment);
        waitFor(() -> rows(waitSend) == 2);
        assertTrue(rowTexts(waitSend, paid).contains("待发货\n赣南脐橙\n¥7.50\nx 2\n¥15.00\n取消订单"));

        row(waitSend, paid).findViewById(R.id.order_operate).performClick();
        confirmDialog();
        waitFor(() -> rows(waitSend) == 1);
        assertEquals("-1", paid.status);
        assertEquals("1", other.status);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("496.20", store.users.get(0).balance);
    }
}
