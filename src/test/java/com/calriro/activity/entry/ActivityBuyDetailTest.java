/*
 * Checks the product page for goods read from the test server: its text, the detail page loaded
 * into the web view, the first slide's image, and how the quantity buttons change the total under
 * the goods' price rules. Ordinary goods use a lower unit price from ten units. Group goods opened
 * with the canGroup extra start at their group size with a group price and fall back to the single
 * price below it. Without a login, the cart and add-to-cart buttons lead to the login screen and
 * put nothing in the cart.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.calriro.views.viewflow.ViewFlow;
import com.shgapp.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityBuyDetailTest extends ShopTest {

    @Test
    public void showsTheGoodsCountsTheTotalAndSendsALoggedOutBuyerToLogin() {
        ActivityBuyDetail page = start(ActivityBuyDetail.class, new Intent().putExtra("goodsid", "3"));
        String shown = screen(page);
        assertTrue(shown, shown.contains("赣南脐橙\n￥6.90斤\n") && shown.contains("￥7.50\n斤\n￥8.80\n")
                && shown.contains("商家配送范围:杭州市区\n购买商品每件送3积分\n送货上门\n1\n￥7.50\n"));
        assertEquals(server.baseUrl() + "goods/3.html",
                shadowOf((WebView) page.findViewById(R.id.webview_product_detail)).getLastLoadedUrl());
        ViewFlow images = page.findViewById(R.id.buy_viewflow);
        // Waits until the selected slide's image view has a drawable, so the picture load has
        // finished before going on.
        waitFor(() -> ((ImageView) images.getSelectedView().findViewById(R.id.imgView)).getDrawable() != null);

        // Nine clicks from the starting 1 reach 10, where the 6.90 price applies: 10 × 6.90 =
        // 69.00; one step back gives 9 × 7.50 = 67.50.
        for (int i = 0; i < 9; i++) {
            page.findViewById(R.id.btn_plus).performClick();
        }
        assertEquals("10 ￥69.00", quantityAndTotal(page));
        page.findViewById(R.id.btn_reduce).performClick();
        assertEquals("9 ￥67.50", quantityAndTotal(page));

        // Each getNextStartedActivity call takes the started intent off the queue, so the second
        // assertion sees only what the add-to-cart click started.
        page.findViewById(R.id.account_number_product).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.button_add_to_car).performClick();
        assertEquals(ActivityLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store().carts.isEmpty());
    }

    @Test
    public void priceRuleFallsBackToSinglePriceStartsAtGroupSizeAndStopsAtOne() {
        Intent group = new Intent().putExtra("goodsid", "6").putExtra("canGroup", "canGroup");
        ActivityBuyDetail page = start(ActivityBuyDetail.class, group);
        assertTrue(screen(page).contains("奶油生菜"));
        // Opens at the group size of 10 with the group price: 10 × 3.20 = 32.00.
        assertEquals("10 ￥32.00", quantityAndTotal(page));
        assertEquals("￥3.80", ((TextView) page.findViewById(R.id.special_single_price)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.layout_point).getVisibility());
        assertEquals("上门自取", ((TextView) page.findViewById(R.id.textview_dispatch_way)).getText().toString());

        // Below the group size the single price applies: 9 × 3.80 = 34.20; the next nine clicks
        // would reach 0 but stop at 1.
        page.findViewById(R.id.btn_reduce).performClick();
        assertEquals("9 ￥34.20", quantityAndTotal(page));
        for (int i = 0; i < 9; i++) {
            page.findViewById(R.id.btn_reduce).performClick();
        }
        assertEquals("1 ￥3.80", quantityAndTotal(page));

        // Goods sold without a group size show one unit.
        server.store().goods("6").put("groupnum", "");
        // The page is opened again so it reads the changed goods record.
        page = start(ActivityBuyDetail.class, group);
        assertEquals("1 ￥3.80", quantityAndTotal(page));
    }

    /**
     * Joins the amount field and the total as "amount total", the form the assertions compare.
     */
    private static String quantityAndTotal(ActivityBuyDetail page) {
        return ((TextView) page.findViewById(R.id.edit_product_amount)).getText() + " "
                + ((TextView) page.findViewById(R.id.textview_total_price)).getText();
    }
}
