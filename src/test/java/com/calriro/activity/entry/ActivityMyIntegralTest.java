/*
 * Robolectric tests that run the points screen against the test server's store. After login, the
 * points screen shows the user's points, and its change button queues the exchange screen. A
 * confirmed exchange updates the store's points, balance and trade log, and the new figures show
 * on the points and account screens. A refused exchange leaves the store, the local user info and
 * the exchange screen as they were.
 */
package com.calriro.activity.entry;

import android.widget.EditText;

import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMyIntegralTest extends ShopTest {

    @Test
    public void pointsTurnIntoBalanceAndTheNewFiguresShow() {
        login();
        ActivityController<ActivityMyIntegral> shown = Robolectric.buildActivity(ActivityMyIntegral.class).setup();
        ActivityMyIntegral points = shown.get();
        // The assertion message is the whole screen text, so a failure shows what was rendered.
        // The logged-in user must start with 200 points.
        assertTrue(screen(points), screen(points).contains("我的积分\n") && screen(points).contains("200"));
        points.findViewById(R.id.changeintegral).performClick();

        // The exchange screen is built from the intent the click queued, so it gets the same
        // extras the points screen passed.
        ActivityChangeIntegral change = start(ActivityChangeIntegral.class, shadowOf(points).getNextStartedActivity());
        assertTrue(screen(change).contains("200"));
        ((EditText) change.findViewById(R.id.change_integral_input)).setText("150");
        change.findViewById(R.id.change_integral_confirm).performClick();
        // Lets the exchange reply arrive before the screen and the store are checked.
        settle();
        assertTrue(change.isFinishing());
        Store.User user = server.store().userByMobile("13800138000");
        // 150 of the 200 points are spent, which leaves 50.
        assertEquals(50, user.points);
        assertEquals("501.50", user.balance);
        assertEquals("积分兑换", server.store().tradeLogs.get(server.store().tradeLogs.size() - 1).intro);

        // The new figures appear only after a pause and resume, so the points screen has to reload
        // on resume, not only on creation.
        shown.pause().resume();
        assertTrue(screen(points).contains("50\n"));
        // The local user info copy is updated as well, and the account screen reads it.
        assertEquals("501.50", UserInfoTools.getBalance());
        String account = screen(start(ActivityMyAccount.class));
        assertTrue(account, account.contains("501.50") && account.contains("50"));
    }

    @Test
    public void refusedExchangeShowsTheServerMessageAndKeepsTheScreen() {
        login();
        ActivityChangeIntegral change = start(ActivityChangeIntegral.class);
        EditText input = change.findViewById(R.id.change_integral_input);
        input.setText("201");
        change.findViewById(R.id.change_integral_confirm).performClick();
        settle();
        // 201 is one more than the 200 points held, and the toast carries the server's refusal
        // text.
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals(200, server.store().userByMobile("13800138000").points);
        // The locally stored figure read through getForzen stays at 200.
        assertEquals("200", UserInfoTools.getForzen());
    }
}
