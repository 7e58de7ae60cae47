/*
 * Drives the add-address screen under Robolectric against ShopTest's shop server replacement. Each
 * test types the fields, confirms the region wheel dialog and saves, then checks the page, the
 * server's store and, in one case, the address list screen. The list test pauses that screen while
 * the add page runs and resumes it afterwards, so the new row can appear. ShopTest's settle waits
 * out every request before the store is read.
 */
package com.calriro.activity.entry;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityAddAdressPageTest extends ShopTest {

    /**
     * Clearing the recorded toasts first means the returned text comes from this click only.
     */
    private static String savePageToast(ActivityAddAdressPage page) {
        ShadowToast.reset();
        page.findViewById(R.id.button_save_new_address).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addedAddressWithPickedRegionIsSavedAndListed() {
        // Saving needs a logged-in user; the last test skips this step to get the not-logged-in
        // reply.
        login();
        ActivityController<ActivitySelectAddress> list = Robolectric.buildActivity(ActivitySelectAddress.class).setup();
        ListView rows = list.get().findViewById(R.id.listview_address_select);
        settle();
        // Rows fill in only after the server replies. The test user starts with one address, so
        // one row marks the load.
        waitFor(() -> rows.getChildCount() == 1);
        list.get().findViewById(R.id.button_add_new_address).performClick();
        // The add button's intent is captured and used to start the page here, so whatever the
        // list screen puts in it reaches the page.
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The later resume is what brings the saved address into this list.
        list.pause();

        ActivityAddAdressPage page = start(ActivityAddAdressPage.class, next);
        type(page, R.id.edit_add_new_person, "王五");
        type(page, R.id.edit_add_new_phone, "13700137000");
        page.findViewById(R.id.edit_add_new_province).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView provinces = picker.findViewById(R.id.wheel_province);
        // Picks row 1 of each wheel in turn: province, then city, then district. The text checked
        // below is what those three rows give.
        provinces.performItemClick(null, 1, 1);
        ListView cities = picker.findViewById(R.id.wheel_city);
        cities.performItemClick(null, 1, 1);
        ListView districts = picker.findViewById(R.id.wheel_district);
        districts.performItemClick(null, 1, 1);
        picker.findViewById(R.id.wheel_confirm).performClick();
        assertFalse(picker.isShowing());
        assertEquals("江苏省 苏州市 吴中区", ((TextView) page.findViewById(R.id.edit_add_new_province)).getText().toString());
        type(page, R.id.edit_add_new_address, "人民路8号");
        page.findViewById(R.id.button_save_new_address).performClick();
        settle();
        assertTrue(page.isFinishing());

        // Index 0 is the user's existing address, so the new one is at index 1.
        List<Store.Address> saved = server.store().addressesOf("1");
        assertEquals(2, saved.size());
        Store.Address added = saved.get(1);
        // The region is stored as three separate fields, and isdefault is 0.
        assertEquals("王五|13700137000|江苏省|苏州市|吴中区|人民路8号|0", String.join("|", added.truename, added.mobile,
                added.province, added.city, added.district, added.address, added.isdefault));
        list.resume();
        settle();
        waitFor(() -> rows.getChildCount() == 2);
        // The list row joins the region parts and the street with no spaces.
        assertTrue(texts(rows.getChildAt(1)).contains("江苏省苏州市吴中区人民路8号"));
    }

    @Test
    public void pageOpenedWithoutTheDefaultFlagSavesAnotherAddress() {
        login();
        // No intent means no isdefault extra. The wheel is confirmed without a pick, which takes
        // whatever rows it opens on.
        ActivityAddAdressPage page = start(ActivityAddAdressPage.class);
        type(page, R.id.edit_add_new_person, "王五");
        type(page, R.id.edit_add_new_phone, "13700137000");
        page.findViewById(R.id.edit_add_new_province).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_confirm).performClick();
        type(page, R.id.edit_add_new_address, "人民路8号");
        page.findViewById(R.id.button_save_new_address).performClick();
        settle();
        assertTrue(page.isFinishing());
        assertEquals("王五|0", server.store().addresses.get(1).truename + "|" + server.store().addresses.get(1).isdefault);
    }

    @Test
    public void emptyOrShortFieldsShowThePageMessagesAndFailuresTheServers() {
        // Each save click stops at the first failing check, in this order: a name of at least two
        // characters, the phone, the region, then the street.
        ActivityAddAdressPage page = start(ActivityAddAdressPage.class, new Intent().putExtra("isdefault", "1"));
        type(page, R.id.edit_add_new_person, "王");
        assertEquals("收货人姓名至少含有两个字符", savePageToast(page));
        type(page, R.id.edit_add_new_person, "王五");
        assertEquals("请输入手机号码", savePageToast(page));
        type(page, R.id.edit_add_new_phone, "13700137000");
        assertEquals("请输入所在地", savePageToast(page));
        page.findViewById(R.id.edit_add_new_province).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_confirm).performClick();
        assertEquals("请输入详细地址", savePageToast(page));
        type(page, R.id.edit_add_new_address, "人民路8号");

        // Every field passes now, so the request is sent. With no login, the reply gives the
        // toast, the page stays open and the store still has only its starting address.
        savePageToast(page);
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals(1, server.store().addresses.size());
    }
}
