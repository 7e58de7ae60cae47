/*
 * Checks SharePopwindow over an ActivityMessage screen. Each of the five share entries, clicked in
 * order, must reach the listener with its own id. A tap just inside the panel must leave the popup
 * open, and one just above it must close it.
 */
package com.calriro.views;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.calriro.activity.entry.ActivityMessage;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SharePopwindowTest extends ShopTest {

    /**
     * Sends a press and a release 10 ms apart at x 50 and the given y, straight to the popup's
     * content view; both events share the start time t.
     */
    private static void release(View root, float y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void entriesReportToTheListenerAndATapAboveThePanelCloses() {
        Activity host = start(ActivityMessage.class);
        List<Integer> tapped = new ArrayList<>();
        SharePopwindow share = new SharePopwindow(host, v -> tapped.add(v.getId()));
        share.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        waitFor(() -> true);
        View root = share.getContentView();
        List<Integer> entries = Arrays.asList(R.id.weixin_friend, R.id.friend_cirl, R.id.qq_friend, R.id.qq_zome, R.id.weibo);
        for (int id : entries) {
            root.findViewById(id).performClick();
        }
        // Comparing lists checks both that each entry reported once and that the ids came in click
        // order.
        assertEquals(entries, tapped);
        int top = root.findViewById(R.id.fp_linear_share).getTop();
        // A top above 0 means there is room in the content view above the panel, so a touch at top
        // - 5 lands outside the panel but inside the view. For example, with top 400 the tests
        // touch at 405 (inside) and at 395 (above).
        assertTrue(top > 0);
        release(root, top + 5);
        // The popup must stay open after a tap inside the panel before the tap above it is tried.
        assertTrue(share.isShowing());
        release(root, top - 5);
        assertFalse(share.isShowing());
    }
}
