/*
 * Drives the address page's region picker dialog and checks that the province, city and district
 * lists refill one another. It also checks that confirm writes the chosen names into the region
 * field and cancel leaves the field as it was. items reads a list's adapter into one comma-joined
 * string, and pick clicks a row by position. The same dialog object comes back on each opening, so
 * a choice made before a cancel is still selected when the dialog is confirmed later.
 */
package com.calriro.dialogs;

import android.app.Dialog;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityAddAdressPage;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WheelPickerDialogTest extends ShopTest {

    /**
     * Casts each adapter item to String. An empty adapter gives "", which is how the district list
     * of a city without districts is checked.
     */
    private static String items(Dialog picker, int id) {
        Adapter adapter = ((ListView) picker.findViewById(id)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return String.join(",", names);
    }

    /**
     * Clicks with no row view, passing the position as the row id as well.
     */
    private static void pick(Dialog picker, int id, int position) {
        ((ListView) picker.findViewById(id)).performItemClick(null, position, position);
    }

    @Test
    public void provinceCityAndDistrictListsFollowEachOther() {
        ActivityAddAdressPage page = start(ActivityAddAdressPage.class);
        TextView region = page.findViewById(R.id.edit_add_new_province);
        region.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("浙江省,江苏省,广东省,北京市", items(picker, R.id.wheel_province));
        assertEquals("杭州市,宁波市,温州市", items(picker, R.id.wheel_city));
        assertEquals("西湖区,上城区,拱墅区", items(picker, R.id.wheel_district));

        // City 1 is 宁波市, so the district list switches to that city's two districts.
        pick(picker, R.id.wheel_city, 1);
        assertEquals("海曙区,江北区", items(picker, R.id.wheel_district));
        // Province 3 has one city, and both lower lists follow it at once.
        pick(picker, R.id.wheel_province, 3);
        assertEquals("北京市", items(picker, R.id.wheel_city));
        assertEquals("东城区,西城区,朝阳区", items(picker, R.id.wheel_district));
        pick(picker, R.id.wheel_district, 2);
        picker.findViewById(R.id.wheel_confirm).performClick();
        // Confirm joins province, city and district with single spaces.
        assertEquals("北京市 北京市 朝阳区", region.getText().toString());

        region.performClick();
        // Reopening shows the same dialog instance, so its selections carry over.
        assertSame(picker, ShadowDialog.getLatestDialog());
        pick(picker, R.id.wheel_province, 2);
        assertEquals("广州市,东莞市", items(picker, R.id.wheel_city));
        pick(picker, R.id.wheel_city, 1);
        // 东莞市 has no districts, so the district list is empty.
        assertEquals("", items(picker, R.id.wheel_district));
        picker.findViewById(R.id.wheel_cancel).performClick();
        assertFalse(picker.isShowing());
        assertEquals("北京市 北京市 朝阳区", region.getText().toString());

        region.performClick();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.wheel_confirm).performClick();
        // Confirming without new picks keeps the cancelled choice. Because the district list is
        // empty, the text has two parts only.
        assertEquals("广东省 东莞市", region.getText().toString());
    }
}
