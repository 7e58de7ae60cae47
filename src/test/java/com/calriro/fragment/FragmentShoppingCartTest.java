/*
 * Checks the shopping cart as seen from the goods detail screen and from MainActivity's cart tab
 * (tab 2), with the store on the test server as the reference. The tests cover adding with a
 * quantity and the two badges, refusing to add outside a flash sale's window, and checking,
 * pricing, changing quantities and deleting rows. The last test covers checkout: asking for an
 * address, creating the order, reloading the cart on return and showing a server failure. cart
 * seeds lines through ShopTest.post, which sends the logged-in user's key, so login() must run
 * before it.
 */
package com.calriro.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityAddAdressPage;
import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.activity.entry.ActivityOrderDetail;
import com.calriro.activity.entry.MainActivity;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FragmentShoppingCartTest extends ShopTest {

    @Test
    public void addToCartSendsQuantityAndUpdatesBothBadges() {
        login();
        MainActivity main = start(MainActivity.class);
        ActivityBuyDetail detail = start(ActivityBuyDetail.class, new Intent().putExtra("goodsid", "2"));
        assertTrue(screen(detail).contains("砀山酥梨"));
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.button_add_to_car).performClick();
        settle();
        // The two plus presses make the quantity sent to the server 3, and both badges show that
        // count.
        assertEquals(3, server.store().carts.get(0).quantity);
        assertEquals(3, badge(detail.findViewById(R.id.account_number_product)));
        assertEquals(3, cartBadge(main));
    }

    @Test
    public void addToCartKeepsToTheFlashSaleWindow() {
        login();
        // An end date long past puts the flash sale outside its window.
        server.store().goods("1").put("enddate", "2000-01-01 00:00:00");
        ActivityBuyDetail flash = start(ActivityBuyDetail.class, new Intent().putExtra("goodsid", "1"));
        assertTrue(screen(flash).contains("红富士苹果"));
        flash.findViewById(R.id.button_add_to_car).performClick();
        // The toast appears on the click itself; settle then shows that no request added a cart
        // line.
        assertEquals("不在限时抢购时间范围内..", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.store().carts.isEmpty());
    }

    @Test
    public void cartTabChecksRowsPricesQuantitiesOnTheServerAndDeletes() {
        login();
        cart("2", 9);
        cart("4", 1);
        MainActivity main = start(MainActivity.class);
        ListView list = openCartTab(main, 2);
        String rows = texts(list);
        assertTrue(rows, rows.contains("砀山酥梨\n￥5.50\n9") && rows.contains("四川耙耙柑\n￥12.50\n1"));
        TextView total = main.findViewById(R.id.textview_fragment_total_price);
        TextView delete = main.findViewById(R.id.id_rightName);
        // The delete action stays hidden until at least one row is checked.
        assertFalse(delete.isShown());

        list.getChildAt(0).findViewById(R.id.layout_check_container).performClick();
        // Only row 0 is checked: 9 × 5.50 = 49.50.
        assertEquals("￥49.50", total.getText().toString());
        assertTrue(delete.isShown());
        list.getChildAt(0).findViewById(R.id.id_btn_plus).performClick();
        settle();
        // The new quantity waits for the server's price. At 10 the price is 4.80, so the total is
        // 10 × 4.80 = 48.00.
        assertEquals("￥48.00", total.getText().toString());
        assertTrue(texts(list.getChildAt(0)).contains("￥4.80\n10"));
        list.getChildAt(0).findViewById(R.id.id_btn_reduce).performClick();
        settle();
        // Back at 9, the price returns to 5.50 and the total to 49.50.
        assertEquals("￥49.50", total.getText().toString());
        list.getChildAt(1).findViewById(R.id.id_btn_reduce).performClick();
        // Reducing a quantity of 1 leaves it at 1.
        assertTrue(texts(list.getChildAt(1)).contains("\n1\n"));
        main.findViewById(R.id.checkbox_all_fragment).performClick();
        // Select-all checks both rows: 49.50 + 12.50 = 62.00.
        assertEquals("￥62.00", total.getText().toString());
        list.getChildAt(1).findViewById(R.id.id_icon).performClick();
        // Clicking the second row's icon removes that row from the selection, leaving 49.50.
        assertEquals("￥49.50", total.getText().toString());

        // The checked row's new quantity is priced while it is deleted; the price comes too late.
        list.getChildAt(0).findViewById(R.id.id_btn_plus).performClick();
        delete.performClick();
        settle();
        assertEquals(1, server.store().carts.size());
        assertEquals(1, server.store().carts.get(0).quantity);
        assertEquals("四川耙耙柑\n￥12.50\n1\n", texts(list));
        // Nothing remains checked after the delete, and the tab badge counts the one unit left.
        assertEquals("￥0.00", total.getText().toString());
        assertEquals(1, cartBadge(main));
    }

    @Test
    public void checkoutAsksForAnAddressCreatesTheOrderClearsTheSelectionOnReturnAndShowsAFailure() {
        login();
        cart("2", 3);
        cart("4", 2);
        // The controller is kept so the lifecycle can be driven through a return to this screen
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = openCartTab(main, 2);
        // Checks only the second row, goods "4" at 2 × 12.50.
        list.getChildAt(1).findViewById(R.id.layout_check_container).performClick();
        // With the user's only address removed, billing must ask for one. The address is kept so
        // it can be restored.
        Store.Address home = server.store().addresses.remove(0);
        main.findViewById(R.id.id_butBilling).performClick();
        // Skips any other started screens until the add-address page appears.
        Intent add = started(main, ActivityAddAdressPage.class);
        assertEquals("1", add.getStringExtra("isdefault"));
        assertTrue(server.store().orders.isEmpty());

        server.store().addresses.add(home);
        main.findViewById(R.id.id_butBilling).performClick();
        Intent opened = started(main, ActivityOrderDetail.class);
        Store.Order order = server.store().orders.get(0);
        assertEquals(order.id, opened.getStringExtra("orderId"));
        // Only the checked line is ordered: 2 × 12.50 = 25.00. The unchecked goods "2" line stays
        // in the cart.
        assertEquals("25.00", order.totalprice);
        assertEquals("2", server.store().carts.get(0).goodsid);
        String shown = screen(start(ActivityOrderDetail.class, opened));
        assertTrue(shown, shown.contains(order.orderno) && shown.contains("四川耙耙柑\n12.50\nx 2") && shown.contains("25.00")
                && shown.contains("张三\n13800138000\n浙江省 杭州市 西湖区 文三路1号"));

        // Back on the cart: it reloads without the ordered line and nothing is checked.
        controller.pause().stop().restart().start().resume();
        settle();
        // The reload after restart shows the one line left.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("￥0.00", ((TextView) main.findViewById(R.id.textview_fragment_total_price)).getText().toString());
        assertFalse(main.findViewById(R.id.id_rightName).isShown());
        main.findViewById(R.id.id_butBilling).performClick();
        settle();
        // Billing with nothing checked creates no second order.
        assertEquals(1, server.store().orders.size());

        list.getChildAt(0).findViewById(R.id.layout_check_container).performClick();
        // Emptying the server's cart makes order creation fail for the checked line.
        server.store().carts.clear();
        main.findViewById(R.id.id_butBilling).performClick();
        settle();
        Dialog failed = ShadowDialog.getLatestDialog();
        // The failure message comes from the server's reply and is shown in a dialog, not a toast.
        assertTrue(texts(failed.getWindow().getDecorView()).contains("购物车商品不存在"));
        assertEquals(1, server.store().orders.size());
        failed.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(failed.isShowing());
    }

    /** Opens the cart tab and waits for both of its loads (onCreateView and onResume). */
    private static ListView openCartTab(MainActivity main, int rows) {
        // Clicks the tab's indicator view and then waits until the list has the expected number of
        // rows.
        TabHost tabs = main.findViewById(R.id.fragmentTabHosts);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        settle();
        ListView list = main.findViewById(R.id.id_listgoods);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Fails the test unless the server replies with status "1".
     */
    private void cart(String goodsid, int quantity) {
        post("cart/Add", "goodsid", goodsid, "quantity", "" + quantity);
    }
}
