/*
 * Robolectric test of the order confirmation screen, which is opened with an "orderId" extra. An
 * unknown id leaves the commit button without effect. A known order shows its items and address.
 * The address chosen in the picker is saved to the order in the store, and commit opens the pay
 * center with the order's id, number and total.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.ListView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityOrderDetailTest extends ShopTest {

    @Test
    public void changeAddressKeepsItOnTheServerAndCommitOpensPayCenter() {
        login();
        Store.Order order = order("3", 2, 0);
        // The second address gives the picker a second row to choose.
        addSecondAddress();
        // Without an order, as for one that is gone, commit opens nothing.
        ActivityOrderDetail gone = start(ActivityOrderDetail.class, new Intent().putExtra("orderId", "999"));
        // Clears queued starts so the null check only sees what commit started.
        shadowOf(gone).clearNextStartedActivities();
        gone.findViewById(R.id.button_commit_order).performClick();
        assertNull(shadowOf(gone).getNextStartedActivity());

        ActivityOrderDetail detail = start(ActivityOrderDetail.class, new Intent().putExtra("orderId", order.id));
        String shown = screen(detail);
        assertTrue(shown, shown.contains(order.orderno) && shown.contains("赣南脐橙") && shown.contains("x 2") && shown.contains("15.00")
                && shown.contains("张三") && shown.contains("浙江省 杭州市 西湖区 文三路1号"));

        detail.findViewById(R.id.layout_address_content).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ActivitySelectAddress.class.getName(), pick.intent.getComponent().getClassName());
        ActivitySelectAddress select = start(ActivitySelectAddress.class, pick.intent);
        ListView list = select.findViewById(R.id.listview_address_select);
        // performItemClick is passed a child view, so the test waits until both rows are laid out.
        waitFor(() -> list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(select.isFinishing());
        shadowOf(detail).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        settle();
        assertTrue(screen(detail).contains("广东省 东莞市  东城路2号"));
        assertEquals("李四", order.truename);
        // The store's order carries the picked address id and name, so the choice was kept on the
        // server.
        assertEquals("9", order.addressid);

        detail.findViewById(R.id.button_commit_order).performClick();
        Intent pay = started(detail, ActivityPayCenter.class);
        assertEquals(order.id, pay.getStringExtra("orderId"));
        assertEquals(order.orderno, pay.getStringExtra("orderNumberStr"));
        // Two items at 7.50 give the 15.0 total passed as a double.
        assertEquals(15.0, pay.getDoubleExtra("totalPriceMoney", 0), 0);
    }
}
