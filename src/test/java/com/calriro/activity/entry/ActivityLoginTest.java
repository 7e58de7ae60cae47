/*
 * Tests logging in and out against the test server's user with mobile 13800138000. A good login
 * closes the screen, stores the user id and key, sets the push alias to that key, returns to the
 * main screen and shows the user's cart count on its badge. A wrong password shows the server's
 * message and keeps nothing. Logging out from the me tab after confirming clears the user, zeroes
 * the badge and shows the logged-out header.
 */
package com.calriro.activity.entry;

import android.view.View;
import android.widget.TabHost;

import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityLoginTest extends ShopTest {

    @Test
    public void loginKeepsUserSetsAliasAndBadgeAndReturnsToMain() throws Exception {
        // A cart line of three units is put on the server before login so the badge can show 3
        // afterwards.
        addCartLine(3);
        // The main screen is started first so its badge already exists when the login updates it.
        MainActivity main = start(MainActivity.class);
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.id_username, "13800138000");
        type(login, R.id.id_password, "123456");
        login.findViewById(R.id.id_butLogin).performClick();
        settle();
        assertTrue(login.isFinishing());

        Store.User user = server.store().userByMobile("13800138000");
        assertEquals("1", UserInfoTools.getUserId());
        assertEquals(user.key, UserInfoTools.getJpushalias());
        // Reads JPushInterface's static alias field by reflection to check the alias the login
        // set.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals(user.key, alias.get(null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, cartBadge(main));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndKeepsNothing() {
        ActivityLogin login = start(ActivityLogin.class);
        // The login button stays disabled until a username is typed.
        assertFalse(login.findViewById(R.id.id_butLogin).isEnabled());
        type(login, R.id.id_username, "13800138000");
        assertTrue(login.findViewById(R.id.id_butLogin).isEnabled());
        type(login, R.id.id_password, "000000");
        login.findViewById(R.id.id_butLogin).performClick();
        settle();
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoTools.getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutFromMeTabForgetsUserAndZeroesBadge() {
        addCartLine(2);
        login();
        MainActivity main = start(MainActivity.class);
        assertEquals(2, cartBadge(main));
        // The name is changed on the server after login, so seeing 新昵称 on the me tab shows that
        // the tab fetched the user.
        server.store().userByMobile("13800138000").username = "新昵称";
        ((TabHost) main.findViewById(R.id.fragmentTabHosts)).setCurrentTab(3);
        settle(); // the me tab asks for the user twice
        assertTrue(screen(main).contains("新昵称") && screen(main).contains("400-800-1234"));

        View exit = main.findViewById(R.id.id_rightName);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // The exit link asks for confirmation; the assertion checks that the dialog with this text
        // is no longer showing once confirm() has handled it.
        exit.performClick();
        assertFalse(confirm("是否退出当前用户").isShowing());

        assertEquals("", UserInfoTools.getUserId());
        settle();
        assertEquals(0, cartBadge(main));
        assertTrue(screen(main).contains("点击登录/注册"));
        assertFalse(screen(main).contains("新昵称"));
        // The exit link is hidden again once the user is logged out.
        assertEquals(View.INVISIBLE, exit.getVisibility());
    }

    /**
     * Adds one cart line of goods 2 for user 1 with the given quantity straight into the server
     * store.
     */
    private void addCartLine(int quantity) {
        Store.CartLine line = new Store.CartLine();
        line.cartid = "1";
        line.uid = "1";
        line.goodsid = "2";
        line.quantity = quantity;
        server.store().carts.add(line);
    }

}
