package com.calriro.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityAddAdressPage;
import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.activity.entry.ActivityLogin;
import com.calriro.activity.entry.ActivityOrderDetail;
import com.calriro.activity.entry.MainActivity;
import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.jauker.widget.BadgeView;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentShoppingCartTest extends ShopTest {

    @Test
    public void addToCartSendsQuantityAndUpdatesBothBadges() {
        login();
        MainActivity main = start(MainActivity.class);
        ActivityBuyDetail detail = start(ActivityBuyDetail.class, new Intent().putExtra("goodsid", "2"));
        waitFor(() -> screen(detail).contains("砀山酥梨"));
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.btn_plus).performClick();
        detail.findViewById(R.id.button_add_to_car).performClick();
        waitFor(() -> !server.store().carts.isEmpty());
        assertEquals(3, server.store().carts.get(0).quantity);
        waitFor(() -> badge(detail.findViewById(R.id.account_number_product)) == 3);
        waitFor(() -> badge(cartTabIcon(main)) == 3);
    }

    @Test
    public void addToCartAsksForLoginFirstAndKeepsToTheFlashSaleWindow() {
        ActivityBuyDetail loggedOut = start(ActivityBuyDetail.class, new Intent().putExtra("goodsid", "2"));
        waitFor(() -> screen(loggedOut).contains("砀山酥梨"));
        loggedOut.findViewById(R.id.button_add_to_car).performClick();
        started(loggedOut, ActivityLogin.class);

        login();
        server.store().goods("1").put("enddate", "2000-01-01 00:00:00");
        ActivityBuyDetail flash = start(ActivityBuyDetail.class, new Intent().putExtra("goodsid", "1"));
        waitFor(() -> screen(flash).contains("红富士苹果"));
        flash.findViewById(R.id.button_add_to_car).performClick();
        assertEquals("不在限时抢购时间范围内..", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertTrue(server.store().carts.isEmpty());
    }

    @Test
    public void cartTabChecksRowsPricesQuantitiesOnTheServerAndDeletes() throws IOException {
        login();
        cart("2", 9);
        cart("4", 1);
        MainActivity main = start(MainActivity.class);
        ListView list = openCartTab(main, 2);
        String rows = texts(list);
        assertTrue(rows, rows.contains("砀山酥梨\n￥5.50\n9") && rows.contains("四川耙耙柑\n￥12.50\n1"));
        TextView total = main.findViewById(R.id.textview_fragment_total_price);
        TextView delete = main.findViewById(R.id.id_rightName);
        assertFalse(delete.isShown());

        list.getChildAt(0).findViewById(R.id.layout_check_container).performClick();
        assertEquals("￥49.50", total.getText().toString());
        assertTrue(delete.isShown());
        list.getChildAt(0).findViewById(R.id.id_btn_plus).performClick();
        waitFor(() -> total.getText().toString().equals("￥48.00"));
        assertTrue(texts(list.getChildAt(0)).contains("￥4.80\n10"));
        list.getChildAt(0).findViewById(R.id.id_btn_reduce).performClick();
        waitFor(() -> total.getText().toString().equals("￥49.50"));
        list.getChildAt(1).findViewById(R.id.id_btn_reduce).performClick();
        assertTrue(texts(list.getChildAt(1)).contains("\n1\n"));
        main.findViewById(R.id.checkbox_all_fragment).performClick();
        assertEquals("￥62.00", total.getText().toString());
        list.getChildAt(1).findViewById(R.id.id_icon).performClick();
        assertEquals("￥49.50", total.getText().toString());

        delete.performClick();
        waitFor(() -> server.store().carts.size() == 1);
        assertEquals(1, server.store().carts.get(0).quantity);
        assertEquals("四川耙耙柑\n￥12.50\n1\n", texts(list));
        assertEquals("￥0.00", total.getText().toString());
        waitFor(() -> badge(cartTabIcon(main)) == 1);
    }

    @Test
    public void checkoutWithoutAddressAddsOneAndWithOneCreatesTheOrder() throws IOException {
        login();
        cart("2", 3);
        cart("4", 2);
        MainActivity main = start(MainActivity.class);
        ListView list = openCartTab(main, 2);
        list.getChildAt(1).findViewById(R.id.layout_check_container).performClick();
        Store.Address home = server.store().addresses.remove(0);
        main.findViewById(R.id.id_butBilling).performClick();
        Intent add = started(main, ActivityAddAdressPage.class);
        assertEquals("1", add.getStringExtra("isdefault"));
        assertTrue(server.store().orders.isEmpty());

        server.store().addresses.add(home);
        main.findViewById(R.id.id_butBilling).performClick();
        Intent opened = started(main, ActivityOrderDetail.class);
        Store.Order order = server.store().orders.get(0);
        assertEquals(order.id, opened.getStringExtra("orderId"));
        assertEquals("25.00", order.totalprice);
        assertEquals("2", server.store().carts.get(0).goodsid);
        ActivityOrderDetail detail = start(ActivityOrderDetail.class, opened);
        waitFor(() -> screen(detail).contains(order.orderno));
        String shown = screen(detail);
        assertTrue(shown, shown.contains("四川耙耙柑\n12.50\nx 2") && shown.contains("25.00")
                && shown.contains("张三\n13800138000\n浙江省 杭州市 西湖区 文三路1号"));
    }

    @Test
    public void backFromCheckoutClearsTheSelectionAndAFailedOrderShowsWhy() throws IOException {
        login();
        cart("2", 3);
        cart("4", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = openCartTab(main, 2);
        TextView total = main.findViewById(R.id.textview_fragment_total_price);
        list.getChildAt(1).findViewById(R.id.layout_check_container).performClick();
        main.findViewById(R.id.id_butBilling).performClick();
        started(main, ActivityOrderDetail.class);
        controller.pause().stop().restart().start().resume();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("￥0.00", total.getText().toString());
        assertFalse(main.findViewById(R.id.id_rightName).isShown());
        main.findViewById(R.id.id_butBilling).performClick();
        waitFor(() -> true);
        assertEquals(1, server.store().orders.size());

        list.getChildAt(0).findViewById(R.id.layout_check_container).performClick();
        server.store().carts.clear();
        main.findViewById(R.id.id_butBilling).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("购物车商品不存在"));
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(1, server.store().orders.size());
        failed.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(failed.isShowing());
    }

    private static ListView openCartTab(MainActivity main, int rows) {
        TabHost tabs = main.findViewById(R.id.fragmentTabHosts);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        waitFor(() -> main.findViewById(R.id.id_listgoods) != null);
        ListView list = main.findViewById(R.id.id_listgoods);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    private static View cartTabIcon(MainActivity main) {
        TabHost tabs = main.findViewById(R.id.fragmentTabHosts);
        return tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.iconImage);
    }

    /** Waits until a screen of this type is started, passing over others (the login's MainActivity). */
    public static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The count the BadgeView put over this view shows, 0 when hidden. */
    private static int badge(View target) {
        BadgeView b = (BadgeView) ((ViewGroup) target.getParent()).getChildAt(1);
        return b.getVisibility() == View.VISIBLE ? b.getBadgeCount() : 0;
    }

    private void cart(String goodsid, int quantity) throws IOException {
        post(server, "cart/Add", "goodsid=" + goodsid + "&quantity=" + quantity);
    }

    /** Sends one action to the server with the logged-in user's key. */
    public static void post(ShopServer server, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("key=" + UserInfoTools.getJpushalias() + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }
}
