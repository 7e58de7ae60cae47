/*
 * Checks the home screen and its tabs. Starting MainActivity shows four tabs, ten commodity rows
 * and the home texts, and the id_second text changes as the main looper runs. A volume key is not
 * handled; the first Back only warns and the second Back finishes the activity and tries to exit
 * the process, which a temporary SecurityManager turns into an exception. When logged out, the me
 * tab shows a login prompt, and the cart tab opens the login page while tab 3 stays selected.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;

import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ShopTest {

    @Test
    public void startLoadsHomeAndLeavesOnSecondBack() {
        MainActivity main = start(MainActivity.class);
        TabHost tabs = main.findViewById(R.id.fragmentTabHosts);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals(10, ((ListView) main.findViewById(R.id.id_commodityList)).getCount());
        String home = screen(main);
        assertTrue(home, home.contains("新用户注册即送积分") && home.contains("红富士苹果") && home.contains("砀山酥梨"));

        TextView second = main.findViewById(R.id.id_second);
        String before = second.getText().toString();
        // Running the main looper for two seconds must change the id_second text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(before, second.getText().toString());

        // Other keys, such as volume, are left to the system.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back leaves the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        // The second Back calls System.exit; checkExit throws so the test JVM keeps running, and
        // reaching the catch proves the exit was attempted.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            // An empty checkPermission allows every other check while this manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second Back leaves the app");
        } catch (SecurityException e) {
            assertTrue(main.isFinishing());
        } finally {
            // The previous manager is put back even if an assertion fails, so later tests can run
            // normally.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void loggedOutMeTabAsksToLogInAndCartTabOpensLogin() {
        MainActivity main = start(MainActivity.class);
        TabHost tabs = main.findViewById(R.id.fragmentTabHosts);
        // Tab 3 is the me tab, which shows a login prompt when no user is logged in.
        tabs.setCurrentTab(3);
        waitFor(() -> screen(main).contains("点击登录/注册"));

        // Tapping tab 2 while logged out starts the login page and leaves tab 3 selected.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(3, tabs.getCurrentTab());
    }
}
