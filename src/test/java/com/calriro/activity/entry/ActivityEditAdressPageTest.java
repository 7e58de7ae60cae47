/*
 * Tests the address edit page as reached from the address list. The row's fields are loaded into
 * the form, and a region picked on the wheel dialog plus an edited name are saved to the server's
 * first address. The list shows the change after it resumes. A stored region with an empty
 * district is kept as it is, and an empty street field is refused with a toast.
 */
package com.calriro.activity.entry;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityEditAdressPageTest extends ShopTest {

    /**
     * Flattens an address into name|mobile|province|city|district|street|default so one assertion
     * covers every field; an empty district shows as two bars in a row.
     */
    private static String fields(Store.Address a) {
        return String.join("|", a.truename, a.mobile, a.province, a.city, a.district, a.address, a.isdefault);
    }

    /** Opens the edit page from the row of the address list, as the user does. */
    private static ActivityEditAdressPage editRow(ActivityController<ActivitySelectAddress> list, int row) {
        // The list gets its rows from the server, so the edit link is clicked only once the wanted
        // row exists.
        ListView rows = list.get().findViewById(R.id.listview_address_select);
        settle();
        waitFor(() -> rows.getChildCount() > row);
        rows.getChildAt(row).findViewById(R.id.text_address_edit).performClick();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused so that resuming it later, as when the user comes back from the edit
        // page, is what shows the edited row.
        list.pause();
        return start(ActivityEditAdressPage.class, next);
    }

    private static String text(ActivityEditAdressPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void editedAddressAndRegionAreSaved() {
        login();
        ActivityController<ActivitySelectAddress> list = Robolectric.buildActivity(ActivitySelectAddress.class).setup();
        ActivityEditAdressPage page = editRow(list, 0);
        assertEquals("张三", text(page, R.id.edit_add_new_person));
        assertEquals("13800138000", text(page, R.id.edit_add_new_phone));
        assertEquals("浙江省 杭州市 西湖区", text(page, R.id.edit_add_new_province));
        assertEquals("文三路1号", text(page, R.id.edit_add_new_address));

        ((EditText) page.findViewById(R.id.edit_add_new_person)).setText("张三丰");
        // Picks index 1 of the province wheel and confirms; the city and district that come with
        // it are 南京市 and 玄武区, as the saved fields show.
        page.findViewById(R.id.edit_add_new_province).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(R.id.wheel_province)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.wheel_confirm).performClick();
        page.findViewById(R.id.button_save_edit_address).performClick();
        settle();
        assertTrue(page.isFinishing());
        // The default flag 1 is kept from the stored address.
        assertEquals("张三丰|13800138000|江苏省|南京市|玄武区|文三路1号|1", fields(server.store().addresses.get(0)));

        // After resuming, the row joins province, city, district and street with no spaces.
        list.resume();
        settle();
        ListView rows = list.get().findViewById(R.id.listview_address_select);
        waitFor(() -> texts(rows.getChildAt(0)).contains("张三丰"));
        assertTrue(texts(rows.getChildAt(0)).contains("江苏省南京市玄武区文三路1号"));
    }

    @Test
    public void aRegionWithoutDistrictIsKeptAndAnEmptyFieldIsRefused() {
        // The stored address is changed before login so the edit page loads a region with no
        // district.
        Store.Address a = server.store().addresses.get(0);
        a.province = "广东省";
        a.city = "东莞市";
        a.district = "";
        login();
        ActivityEditAdressPage page = editRow(Robolectric.buildActivity(ActivitySelectAddress.class).setup(), 0);
        ((EditText) page.findViewById(R.id.edit_add_new_address)).setText("");
        page.findViewById(R.id.button_save_edit_address).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.edit_add_new_address)).setText("东城路3号");
        page.findViewById(R.id.button_save_edit_address).performClick();
        settle();
        assertTrue(page.isFinishing());
        // Saved with the district still empty and only the street changed.
        assertEquals("张三|13800138000|广东省|东莞市||东城路3号|1", fields(server.store().addresses.get(0)));
    }
}
