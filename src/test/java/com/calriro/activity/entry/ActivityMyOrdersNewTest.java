/*
 * Robolectric tests of the tabbed order list screen, and of its wait-to-send fragment hosted
 * alone, against the test server's store. Each tab fragment holds a pull-to-refresh list whose
 * adapter count includes one header row. The list, rows and row helpers find a fragment's
 * ListView, count its data rows, and bind rows through the adapter to find an order by its number.
 * The tests check which orders each tab lists, paging by pull-up, the per-row pay, cancel, refund,
 * delete and receipt actions, and what happens when the store changed behind the screen.
 */
package com.calriro.activity.entry;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calriro.fragment.FragmentWaitSendOrders;
import com.calriro.host.ShopTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMyOrdersNewTest extends ShopTest {

    /**
     * Needs the fragment's view to exist already. It unwraps the ListView from the pull-to-refresh
     * widget.
     */
    private static ListView list(Fragment fragment) {
        View page = fragment.getView();
        return ((PullToRefreshListView) page.findViewById(R.id.allorders_listview)).getRefreshableView();
    }

    /**
     * Subtracts the header row, so a list with no orders gives 0.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 1;
    }

    /** The row of the order, bound by the list's adapter (row 0 is the pull-to-refresh header). */
    private static View row(ListView list, Store.Order order) {
        // Each position from 1 binds a fresh view with no recycled one, sizes it to 480 px wide
        // and lays it out. It then compares that row's order number. It returns null when no
        // loaded row matches, for example when the order is on a page not yet fetched.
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
        // A missing row gives "", so the callers' contains and endsWith checks fail instead of
        // throwing.
        return row == null ? "" : texts(row);
    }

    @Test
    public void tabsListOrdersOfTheirStatusAndPullUpAppendsTheNextPage() {
        login();
        Store store = server.store();
        // 11 unpaid orders plus the three below make 14, which is more than the first page of 10
        // that the counts show.
        for (int i = 0; i < 11; i++) {
            order("2", 1, 0);
        }
        Store.Order paid = order("3", 2, 1), shipped = order("4", 1, 2), done = order("5", 3, 3);
        // The first order created is the oldest one. It falls outside the first page of both the
        // all and the wait-pay tab.
        Store.Order oldest = store.orders.get(0);

        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(R.id.fragmentTabHosts)).setCurrentTab(3);
        settle();
        main.findViewById(R.id.layout_wait_pay).performClick();
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class, shadowOf(main).getNextStartedActivity());
        ViewPager pager = orders.findViewById(R.id.pager_orders);
        // Opening from the wait-pay entry selects pager page 1.
        assertEquals(1, pager.getCurrentItem());
        ListView all = list(orders.fragments.get(0)), waitPay = list(orders.fragments.get(1));
        ListView waitGet = list(orders.fragments.get(2)), complete = list(orders.fragments.get(3));
        // The all tab shows 10 of 14 orders and wait-pay shows 10 of 11. Status 2 gives one
        // wait-get row and status 3 gives one completed row.
        assertTrue(rows(all) == 10 && rows(waitPay) == 10 && rows(waitGet) == 1 && rows(complete) == 1);
        // A shipped row ends with the 确定收货 button. The row shows 1 × ¥12.50.
        assertTrue(rowTexts(waitGet, shipped).endsWith("待收货\n四川耙耙柑\n¥12.50\nx 1\n¥12.50\n确定收货\n"));
        assertTrue(rowTexts(complete, done).contains("已完成\n有机菠菜\n¥3.60\nx 3\n¥10.80"));
        assertTrue(rowTexts(all, paid).contains("待发货\n赣南脐橙\n¥7.50\nx 2\n¥15.00\n取消订单"));
        assertNull(row(all, oldest));
        assertNull(row(waitPay, oldest));

        // A pull of -300 triggers the pull-up load of the next page. After settle, the all tab
        // holds all 14 orders, including the oldest.
        pull((PullToRefreshBase<?>) all.getParent(), -300);
        settle();
        assertEquals(14, rows(all));
        assertTrue(rowTexts(all, oldest).contains("待付款\n砀山酥梨\n¥5.50\nx 1"));
        // Scrolls to each position and checks every visible child. Any unpaid row must end with
        // both the cancel and pay buttons, so reused row views keep no buttons from another
        // status.
        for (int i = 1; i <= 14; i++) {
            all.setSelection(i);
            waitFor(() -> true);
            for (int c = 0; c < all.getChildCount(); c++) {
                String shown = texts(all.getChildAt(c));
                assertTrue(shown, !shown.contains("待付款") || shown.endsWith("取消订单\n去付款\n"));
            }
        }
        pull((PullToRefreshBase<?>) waitPay.getParent(), -300);
        settle();
        // The wait-pay tab grows from 10 to 11 rows after its own pull.
        assertEquals(11, rows(waitPay));
        assertTrue(rowTexts(waitPay, oldest).contains("待付款"));

        // The indicator's first child holds the tab views. Clicking tab 3 (已完成) moves the pager to
        // page 3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.indicator_pager_order)).getChildAt(0);
        assertEquals("已完成", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void completedTabKeepsEarlierPagesOnPullUpAndOpensAPageTwoRow() {
        login();
        // The oldest order plus 10 more make 11 completed orders, and the first page holds only
        // the 10 newest.
        Store.Order oldest = order("5", 1, 3);
        for (int i = 0; i < 10; i++) {
            order("5", 1, 3);
        }
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class);
        ListView complete = list(orders.fragments.get(3));
        assertEquals(10, rows(complete));
        assertNull(row(complete, oldest));
        // The first pull adds the 11th row. The second finds nothing more and still leaves 11, so
        // earlier pages are kept, not replaced.
        for (int pulls = 0; pulls < 2; pulls++) {
            pull((PullToRefreshBase<?>) complete.getParent(), -300);
            settle();
            assertEquals(11, rows(complete));
        }
        // Position 11 is the last data row after the header, which is the oldest order.
        View last = complete.getAdapter().getView(11, null, complete);
        assertEquals(oldest.orderno, ((TextView) last.findViewById(R.id.order_number)).getText().toString());
        complete.performItemClick(last, 11, 11);
        // The detail start is read from the application's shadow, not the activity's.
        Intent detail = shadowOf(orders.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMyOrderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(oldest.id, detail.getStringExtra("orderid"));
    }

    @Test
    public void rowActionsPayCancelRefundDeleteAndConfirmReceipt() {
        login();
        Store store = server.store();
        // The unpaid order is 2 × 5.50 = 11.00, and the shipped one is 2 × 12.50 = 25.00. Two
        // orders are in status 0, so wait-pay has 2 rows, and only one is shipped.
        Store.Order unpaid = order("2", 2, 0), paid = order("3", 1, 1), shipped = order("4", 2, 2);
        Store.Order second = order("5", 1, 0);
        Store.User user = store.users.get(0);
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class);
        ListView all = list(orders.fragments.get(0)), waitPay = list(orders.fragments.get(1));
        ListView waitGet = list(orders.fragments.get(2));
        assertTrue(rows(all) == 4 && rows(waitPay) == 2 && rows(waitGet) == 1);

        // On an unpaid row, order_operate opens the pay center with the order's number, id and
        // 11.0 total.
        row(all, unpaid).findViewById(R.id.order_operate).performClick();
        Intent pay = shadowOf(orders.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPayCenter.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.orderno, pay.getStringExtra("orderNumberStr"));
        assertEquals(unpaid.id, pay.getStringExtra("orderId"));
        assertEquals(11.0, pay.getDoubleExtra("totalPriceMoney", 0), 0);

        // On an unpaid row, order_operate_new cancels. Once the order is cancelled, order_operate
        // deletes it, and the all tab drops to 3 rows.
        row(all, unpaid).findViewById(R.id.order_operate_new).performClick();
        confirm("是否取消订单");
        settle();
        assertTrue(rowTexts(all, unpaid).contains("已取消\n砀山酥梨"));
        assertEquals("-1", unpaid.status);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        row(all, unpaid).findViewById(R.id.order_operate).performClick();
        settle();
        assertEquals(3, rows(all));
        assertTrue(unpaid.deleted);

        // The balance is checked before the refund. Cancelling the paid 7.50 order raises it from
        // 467.50 to 475.00.
        assertEquals("467.50", user.balance);
        row(all, paid).findViewById(R.id.order_operate).performClick();
        confirm("是否取消订单");
        // Another order's cancel dialog, opened before the refund's reply, leaves that order be.
        row(all, second).findViewById(R.id.order_operate_new).performClick();
        // The second order's dialog is kept so it can be dismissed after the refund reply has
        // settled.
        Dialog asked = ShadowDialog.getLatestDialog();
        settle();
        // That dialog was never confirmed, so the second order stays in status 0.
        assertEquals("0", second.status);
        asked.findViewById(R.id.dialog_update_cancle).performClick();
        assertTrue(rowTexts(all, paid).contains("已取消"));
        assertEquals("-1", paid.status);
        assertEquals("475.00", user.balance);

        // Confirming receipt moves the shipped order to status 3 and out of the wait-get tab, and
        // the user's points are checked at 204.
        row(waitGet, shipped).findViewById(R.id.order_operate).performClick();
        settle();
        assertEquals(0, rows(waitGet));
        assertEquals("3", shipped.status);
        assertEquals(204, user.points);

        // Cancelling the second order from the wait-pay tab leaves that tab empty.
        row(waitPay, second).findViewById(R.id.order_operate_new).performClick();
        confirm("是否取消订单");
        settle();
        assertEquals(0, rows(waitPay));
        assertEquals("-1", second.status);

        View body = row(all, paid).findViewById(R.id.layout_order_inner);
        // The row body opens the detail on a touch-up, so a synthetic ACTION_UP is dispatched
        // instead of a click.
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent detail = shadowOf(orders.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMyOrderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(paid.id, detail.getStringExtra("orderid"));
    }

    @Test
    public void staleRowsFollowTheServersRules() {
        login();
        Store store = server.store();
        // Each order is given one item, so the totals are the unit prices.
        Store.Order paid = order("3", 1, 1), unpaid = order("2", 1, 0), shipped = order("4", 1, 2);
        ActivityMyOrdersNew orders = start(ActivityMyOrdersNew.class);
        ListView all = list(orders.fragments.get(0)), waitPay = list(orders.fragments.get(1));
        ListView waitGet = list(orders.fragments.get(2));
        assertTrue(rows(all) == 3 && rows(waitPay) == 1 && rows(waitGet) == 1);
        // Behind the screen's back, the server ships the paid order, pays the unpaid one from the
        // account, and sets the shipped one to 3.
        post("Admin/Ship", "orderno", paid.orderno);
        post("Pay/PayOrder", "channel", "account", "ordertype", "0", "orderNo", unpaid.orderno,
                "money", "0", "account", unpaid.totalprice, "paypass", "123456");
        post("Order/ModifyStatus", "orderid", shipped.id, "status", "3");
        // The unpaid order's 5.50 payment is now taken from the balance.
        assertEquals("474.50", store.users.get(0).balance);

        // A shipped order is not refunded: the cancel stops at the failed refund.
        row(all, paid).findViewById(R.id.order_operate).performClick();
        confirm("是否取消订单");
        settle();
        // Shipping moved this order to status 2, and the failed refund leaves it there.
        assertEquals("2", paid.status);
        // Cancelling an order that was paid meanwhile refunds it.
        row(waitPay, unpaid).findViewById(R.id.order_operate_new).performClick();
        confirm("是否取消订单");
        settle();
        assertEquals(0, rows(waitPay));
        assertEquals("-1", unpaid.status);
        // The 5.50 payment is refunded: 474.50 + 5.50 = 480.00.
        assertEquals("480.00", store.users.get(0).balance);
        // Receipt of a completed order is refused with the server's message.
        row(waitGet, shipped).findViewById(R.id.order_operate).performClick();
        settle();
        assertEquals("当前订单状态不能确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals("3", shipped.status);
        // The refused receipt leaves the points at 202.
        assertEquals(202, store.users.get(0).points);
    }

    @Test
    public void waitSendOrdersHostedInAnActivityListsPaidOrdersAndCancelsOne() {
        login();
        Store store = server.store();
        // Of the three orders only the two in status 1 should be listed; the status 0 order is
        // not.
        order("2", 1, 0);
        Store.Order paid = order("3", 2, 1), other = order("6", 1, 1);
        FragmentWaitSendOrders fragment = new FragmentWaitSendOrders();
        // commitNow creates the fragment's view at once, so list can find its ListView on the next
        // line.
        start(FragmentActivity.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ListView waitSend = list(fragment);
        // Lets the fragment's load finish before the rows are counted.
        settle();
        assertEquals(2, rows(waitSend));
        assertTrue(rowTexts(waitSend, paid).contains("待发货\n赣南脐橙\n¥7.50\nx 2\n¥15.00\n取消订单"));

        row(waitSend, paid).findViewById(R.id.order_operate).performClick();
        confirm("是否取消订单");
        // Another order's cancel dialog, opened before the refund's reply, leaves that order be.
        row(waitSend, other).findViewById(R.id.order_operate).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        settle();
        asked.findViewById(R.id.dialog_update_cancle).performClick();
        assertEquals(1, rows(waitSend));
        assertEquals("-1", paid.status);
        assertEquals("1", other.status);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Only the cancelled order's 15.00 is returned, and the other paid order stays charged.
        assertEquals("496.20", store.users.get(0).balance);
    }
}
