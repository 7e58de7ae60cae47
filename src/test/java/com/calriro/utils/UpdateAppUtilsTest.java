/*
 * Checks the update dialog that MainActivity shows on start against the fake shop server. The
 * tests edit the server store's "android" entry, start the activity, then look the dialog up among
 * Robolectric's shown dialogs. The first test checks the dialog's text, that confirm opens the
 * download and that cancel closes it. The second test expects no dialog once the entry's version
 * code is "1.0".
 */
package com.calriro.utils;

import android.app.Dialog;
import android.content.Intent;

import com.calriro.activity.entry.MainActivity;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateAppUtilsTest extends ShopTest {

    /**
     * Picks the first recorded dialog that is still showing and holds the confirm button, so any
     * other dialog is skipped; null when there is none.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_update_confirm) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void dialogShowsTheServersTextConfirmOpensTheDownloadCancelCloses() {
        @SuppressWarnings("unchecked")
        Map<String, Object> android = (Map<String, Object>) server.store().data.get("android");
        MainActivity main = start(MainActivity.class);
        Dialog dialog = updateDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        // Only the start of the shown text is checked, so any text after the content line does not
        // fail the test.
        assertTrue(shown, shown.startsWith(android.get("android_title") + "\n" + android.get("android_content") + "\n"));

        dialog.findViewById(R.id.dialog_update_confirm).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The download address is expected under the fake server's base URL, so the test ties the
        // dialog to the server it was started against.
        assertEquals(server.baseUrl() + "download/app.apk", open.getDataString());

        dialog.findViewById(R.id.dialog_update_cancle).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noDialogWhenTheServerHasThisVersion() {
        @SuppressWarnings("unchecked")
        Map<String, Object> android = (Map<String, Object>) server.store().data.get("android");
        // The entry is changed before start() so the new version code is in place when the
        // activity starts.
        android.put("android_versioncode", "1.0");
        start(MainActivity.class);
        assertNull(updateDialog());
    }
}
