/*
 * Covers the address list of user "1": marking and changing the default, deleting after a confirm
 * dialog, returning a chosen address to an order page, and showing a server error.
 * addSecondAddress supplies a second address, so most tests start with two rows. The list reloads
 * after each change, so loaded() waits for the expected row count before rows are read. saved()
 * reads the server's stored addresses directly, and that order is checked along with the screen.
 */
package com.calriro.activity.entry;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calriro.beans.OrderAddressBean;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivitySelectAddressTest extends ShopTest {

    private static ListView list(ActivitySelectAddress page) {
        return page.findViewById(R.id.listview_address_select);
    }

    /** The list once the rows for this many addresses are laid out. */
    private static ListView loaded(ActivitySelectAddress page, int rows) {
        settle();
        // getChildCount counts rows that are laid out, not adapter items, so this waits until the
        // reload has reached the screen.
        waitFor(() -> list(page).getChildCount() == rows);
        return list(page);
    }

    private List<Store.Address> saved() {
        return server.store().addressesOf("1");
    }

    @Test
    public void listMarksDefaultSetsAnotherAndDeletesAfterConfirm() {
        addSecondAddress();
        login();
        ActivitySelectAddress page = start(ActivitySelectAddress.class);
        ListView list = loaded(page, 2);
        String first = texts(list.getChildAt(0));
        assertTrue(first, first.contains("张三") && first.contains("[默认]") && first.contains("浙江省杭州市西湖区文三路1号"));
        String second = texts(list.getChildAt(1));
        assertTrue(second, second.contains("李四") && second.contains("广东省东莞市东城路2号") && !second.contains("[默认]"));

        // Tapping check_text on the second row makes it the default, and the reloaded list shows
        // the new default first.
        list.getChildAt(1).findViewById(R.id.check_text).performClick();
        String first2 = texts(loaded(page, 2).getChildAt(0));
        assertTrue(first2, first2.contains("李四") && first2.contains("[默认]"));
        assertFalse(texts(list(page).getChildAt(1)).contains("[默认]"));
        // In storage the new default, id "9", also comes first and has isdefault "1".
        assertEquals("9", saved().get(0).id);
        assertEquals("1", saved().get(0).isdefault);

        list(page).getChildAt(1).findViewById(R.id.text_address_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否删除收货地址"));
        // The dialog's dialog_update_cancle button only closes it; both addresses stay stored.
        confirm.findViewById(R.id.dialog_update_cancle).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, saved().size());

        // The image_address_delete icon deletes just as the text link does, after the same
        // confirmation.
        list(page).getChildAt(1).findViewById(R.id.image_address_delete).performClick();
        confirm("是否删除收货地址");
        loaded(page, 1);
        assertEquals(1, saved().size());
        // The address left is "9", so the deleted row was the one for 张三.
        assertEquals("9", saved().get(0).id);
        assertFalse(screen(page).contains("张三"));
    }

    @Test
    public void choosingForAnOrderReturnsTheAddressAndOtherwiseRowsOnlyList() {
        addSecondAddress();
        login();
        // The "compage" extra "orderDetail" makes a row tap return the address instead of only
        // listing it.
        Intent forOrder = new Intent().putExtra("compage", "orderDetail");
        ActivitySelectAddress page = start(ActivitySelectAddress.class, forOrder);
        ListView list = loaded(page, 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(page.isFinishing());
        // The result uses code 100 and carries the address as a serializable OrderAddressBean
        // under "address".
        assertEquals(100, shadowOf(page).getResultCode());
        OrderAddressBean chosen = (OrderAddressBean) shadowOf(page).getResultIntent().getSerializableExtra("address");
        assertEquals("9", chosen.getId());
        assertEquals("东莞市", chosen.getCity());

        ActivitySelectAddress fromInfo = start(ActivitySelectAddress.class);
        ListView rows = loaded(fromInfo, 2);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Without that extra, tapping a row leaves the page open.
        assertFalse(fromInfo.isFinishing());
    }

    @Test
    public void deletingTheDefaultPassesItOnAndAnEmptyListMakesTheNextNewAddressDefault() {
        addSecondAddress();
        login();
        ActivitySelectAddress page = start(ActivitySelectAddress.class);
        loaded(page, 2).getChildAt(0).findViewById(R.id.text_address_delete).performClick();
        confirm("是否删除收货地址");
        // Deleting the default passes the default flag to the address that is left.
        String left = texts(loaded(page, 1).getChildAt(0));
        assertTrue(left, left.contains("李四") && left.contains("[默认]"));

        list(page).getChildAt(0).findViewById(R.id.text_address_delete).performClick();
        confirm("是否删除收货地址");
        loaded(page, 0);
        assertTrue(saved().isEmpty());
        // With no address left, the add page is told via isdefault "1" that the new address
        // becomes the default.
        page.findViewById(R.id.button_add_new_address).performClick();
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityAddAdressPage.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("isdefault"));
    }

    @Test
    public void aFailedRequestShowsTheServerMessage() {
        login();
        ActivitySelectAddress page = start(ActivitySelectAddress.class);
        View row = loaded(page, 1).getChildAt(0);
        // Clearing the stored addresses behind the page makes the next action on its row fail on
        // the server.
        server.store().addresses.clear();
        row.findViewById(R.id.check_image).performClick();
        settle();
        // The toast shows the server's own message that the address does not exist.
        assertEquals("收货地址不存在", ShadowToast.getTextOfLatestToast());
    }
}
