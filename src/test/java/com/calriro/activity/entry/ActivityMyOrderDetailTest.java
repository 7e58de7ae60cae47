/*
 * Robolectric tests of the order detail screen, which is opened with an "orderid" extra, against
 * the test server's store. One test takes a paid order through an address change in the address
 * picker and then a cancel that refunds it. The other covers an unknown id, paying or cancelling
 * an unpaid order, deleting the cancelled one, and a shipped order whose address no longer opens a
 * picker. Each step that reaches the server is followed by settle before the store or the screen
 * is checked.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMyOrderDetailTest extends ShopTest {

    /**
     * Starts the detail screen for the order and asserts that its number field matches. This fails
     * early if the screen loaded nothing or the wrong order.
     */
    private static ActivityMyOrderDetail detail(Store.Order order) {
        ActivityMyOrderDetail detail = start(ActivityMyOrderDetail.class, new Intent().putExtra("orderid", order.id));
        assertEquals(order.orderno, ((TextView) detail.findViewById(R.id.text_ordernumber)).getText().toString());
        return detail;
    }

    @Test
    public void paidOrderShowsItsDetailChangesAddressAndCancelRefunds() {
        login();
        // A second address is added first, so the picker later lists two rows and row 1 is this
        // new one.
        post("User/AddAddress", "truename", "李四", "mobile", "13900139000",
                "province", "江苏省", "city", "南京市", "district", "玄武区", "address", "中山路2号");
        Store store = server.store();
        // Two items at ¥7.50 give the ¥15.00 total shown. Status 1 shows as 待发货 and offers only
        // 取消订单.
        Store.Order paid = order("3", 2, 1);
        ActivityMyOrderDetail detail = detail(paid);
        String screen = screen(detail);
        assertTrue(screen, screen.contains("待发货\n张三\n13800138000\n浙江省杭州市西湖区文三路1号\n赣南脐橙\n¥7.50\n¥8.80\nx 2\n¥15.00\n送货上门\n下单时间：\n"
                + paid.createddate + "\n付款时间：\n" + paid.paiddate + "\n取消订单"));
        // The send-time line only appears for an order that has been shipped.
        assertFalse(screen.contains("发货时间"));

        detail.findViewById(R.id.layout_address_content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // The "compage" extra tells the picker which screen asked for it.
        assertEquals("orderDetail", pick.intent.getStringExtra("compage"));
        ActivitySelectAddress select = start(ActivitySelectAddress.class, pick.intent);
        ListView addresses = select.findViewById(R.id.listview_address_select);
        assertEquals(2, addresses.getCount());
        addresses.performItemClick(null, 1, 1);
        // Picking a row finishes the picker with result code 100. That result is passed back to
        // the detail screen by hand through receiveResult.
        assertEquals(100, shadowOf(select).getResultCode());
        shadowOf(detail).receiveResult(pick.intent, 100, shadowOf(select).getResultIntent());
        settle();
        // The store's own order now holds the picked name and address, so the change reached the
        // server and not just the screen.
        assertEquals("李四 江苏省南京市玄武区中山路2号", paid.truename + " " + paid.province + paid.city + paid.district + paid.address);
        assertTrue(screen(detail).contains("李四\n13900139000\n江苏省南京市玄武区中山路2号"));

        detail.findViewById(R.id.button_cancel_order).performClick();
        confirm("是否取消订单");
        settle();
        assertTrue(detail.isFinishing());
        assertEquals("-1", paid.status);
        // Cancelling the paid order refunds it, and the balance returns to 500.00.
        assertEquals("500.00", store.users.get(0).balance);
    }

    @Test
    public void unpaidOrderPaysOrCancelsCancelledDeletesShippedOffersNoAction() {
        login();
        // One order is unpaid (3 items, status 0) and one is shipped (status 2).
        Store.Order unpaid = order("2", 3, 0), shipped = order("7", 1, 2);
        // Without an order, as for one that is gone, a tap on the address does nothing.
        ActivityMyOrderDetail gone = start(ActivityMyOrderDetail.class, new Intent().putExtra("orderid", "999"));
        // Clears the start queue so the null check below can only see what the tap started.
        shadowOf(gone).clearNextStartedActivities();
        gone.findViewById(R.id.layout_address_content).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());
        ActivityMyOrderDetail detail = detail(unpaid);
        assertTrue(screen(detail).contains("待付款"));
        detail.findViewById(R.id.button_pay_order).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityPayCenter.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.orderno, pay.getStringExtra("orderNumberStr"));
        // The pay center gets the order number and the unpaid total as a double.
        assertEquals(16.5, pay.getDoubleExtra("totalPriceMoney", 0), 0);
        detail.findViewById(R.id.button_paycancel_order).performClick();
        confirm("是否取消订单");
        settle();
        assertTrue(detail.isFinishing());
        assertEquals("-1", unpaid.status);

        // Reopening the same order shows 已取消 and a delete button.
        ActivityMyOrderDetail cancelled = detail(unpaid);
        assertTrue(screen(cancelled).contains("已取消"));
        cancelled.findViewById(R.id.button_delete_order).performClick();
        settle();
        assertTrue(cancelled.isFinishing());
        assertTrue(unpaid.deleted);

        ActivityMyOrderDetail sent = detail(shipped);
        String screen = screen(sent);
        // A shipped order shows its delivery mode, and its text ends with the send time.
        assertTrue(screen, screen.contains("待收货") && screen.contains("快递托运")
                && screen.endsWith("发货时间：\n" + shipped.senddate + "\n"));
        // Clears the queue first, so the null check proves the address tap on a shipped order
        // starts nothing.
        shadowOf(sent).clearNextStartedActivities();
        sent.findViewById(R.id.layout_address_content).performClick();
        assertNull(shadowOf(sent).getNextStartedActivity());
    }
}
