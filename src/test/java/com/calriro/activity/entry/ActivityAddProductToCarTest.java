/*
 * Runs the cart flow against the older cart screen, which shows prices without the ￥ sign and is
 * opened directly with the user's key as its key extra. It checks the price break on quantity,
 * deleting ticked rows, checkout of one row into an order, and the reload after returning to the
 * screen. It then checks that ticking all on an empty cart and billing places no order and leaves
 * the screen open.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivityAddProductToCarTest extends ShopTest {

    @Test
    public void olderCartChecksPricesDeletesAndChecksOut() {
        login();
        // Goods 2 at quantity 9 and the other three at 1, so the first row starts at 9 × 5.50 =
        // 49.50.
        for (String goods : new String[] {"2", "4", "6", "8"}) {
            post("cart/Add", "goodsid", goods, "quantity", goods.equals("2") ? "9" : "1");
        }
        // A controller is kept so the screen can later be paused and resumed as after leaving for
        // the order screen.
        ActivityController<ActivityAddProductToCar> controller = Robolectric.buildActivity(
                ActivityAddProductToCar.class, new Intent().putExtra("key", UserInfoTools.getJpushalias())).setup();
        settle();
        ActivityAddProductToCar cart = controller.get();
        ListView list = cart.findViewById(R.id.id_listgoods);
        assertEquals(4, list.getCount());
        assertTrue(texts(list).startsWith("砀山酥梨\n5.50\n9\n四川耙耙柑\n12.50\n1"));
        TextView total = cart.findViewById(R.id.textview_cart_total_price);
        TextView delete = cart.findViewById(R.id.id_rightName);

        list.getChildAt(0).findViewById(R.id.layout_check_container).performClick();
        assertEquals("49.50", total.getText().toString());
        // Moving to 10 units drops the unit price to 4.80, so the total becomes 48.00 once
        // settle() has run.
        list.getChildAt(0).findViewById(R.id.id_btn_plus).performClick();
        settle();
        assertEquals("48.00", total.getText().toString());
        assertTrue(texts(list.getChildAt(0)).contains("4.80\n10"));
        // Row 2 adds 3.80, for 51.80.
        list.getChildAt(2).findViewById(R.id.id_icon).performClick();
        assertEquals("51.80", total.getText().toString());
        // Both ticked rows are deleted, so two server lines remain and the total falls to 0.00.
        delete.performClick();
        settle();
        assertEquals(2, server.store().carts.size());
        assertEquals("0.00", total.getText().toString());

        // The first remaining row costs 12.50, which becomes the order's total price.
        list.getChildAt(0).findViewById(R.id.layout_check_container).performClick();
        cart.findViewById(R.id.id_butBilling).performClick();
        Intent next = started(cart, ActivityOrderDetail.class);
        assertEquals(server.store().orders.get(0).id, next.getStringExtra("orderId"));
        assertEquals("12.50", server.store().orders.get(0).totalprice);

        // Returning to the screen reloads it to a single row, with nothing ticked and the delete
        // link hidden.
        controller.pause().stop().restart().start().resume();
        settle();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("0.00", total.getText().toString());
        assertFalse(delete.isShown());
    }

    @Test
    public void emptyCartWithAllTickedChecksOutNothing() {
        login();
        ActivityAddProductToCar cart = start(ActivityAddProductToCar.class,
                new Intent().putExtra("key", UserInfoTools.getJpushalias()));
        // Ticking all with no rows and then billing is expected neither to create an order nor to
        // close the screen.
        cart.findViewById(R.id.checkbox_all).performClick();
        cart.findViewById(R.id.id_butBilling).performClick();
        settle();
        assertTrue(server.store().orders.isEmpty());
        assertFalse(cart.isFinishing());
    }
}
