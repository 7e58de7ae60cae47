/*
 * Robolectric tests of the password menu and of its screens for changing the login password,
 * changing the pay password and setting a first pay password. open starts the menu, clicks one of
 * its rows and builds the screen that row queued. fetchCodeAndSubmit asks for a code and checks
 * that the field was filled with the code the store holds for the user's mobile. It then types the
 * two passwords and submits. Callers settle afterwards and check the toast, the store and whether
 * the screen finished.
 */
package com.calriro.activity.entry;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.calriro.host.ShopTest;
import com.calriro.views.PasswordPopwindow;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivityMyPasswordTest extends ShopTest {

    @Test
    public void changeLoginPasswordWithCodeSentToOwnMobile() {
        login();
        Activity change = open(R.id.change_loginpw, ActivityChangeLoginPwd.class);
        // The screen shows the logged-in mobile, and the code is issued for that number.
        assertEquals("13800138000", ((TextView) change.findViewById(R.id.id_usernum)).getText().toString());
        fetchCodeAndSubmit(change, "888888", "888888");
        settle();
        assertTrue(change.isFinishing());
        assertEquals("登录密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("888888", server.store().userByMobile("13800138000").password);
    }

    @Test
    public void changePayPasswordFromMenuAndFromPayPopup() {
        login();
        Activity change = open(R.id.change_paypw, ActivityChangePaypwd.class);
        fetchCodeAndSubmit(change, "222222", "222222");
        settle();
        assertTrue(change.isFinishing());
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("222222", server.store().userByMobile("13800138000").paypass);

        // The forget button on the pay password popup also opens the pay password change screen.
        ActivityMyPassword host = start(ActivityMyPassword.class);
        new PasswordPopwindow(host).getContentView().findViewById(R.id.forget_pwd_btn).performClick();
        assertEquals(ActivityChangePaypwd.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeRefusesWrongCodeAndDifferentPasswords() {
        login();
        ActivityChangePaypwd change = start(ActivityChangePaypwd.class);
        // Mismatched passwords are refused with a toast that is checked before any settle.
        fetchCodeAndSubmit(change, "222222", "333333");
        assertEquals("两次输入的密码不一致..", ShadowToast.getTextOfLatestToast());
        // The code is retyped wrong and the second password is made to match. The server's refusal
        // is then only about the code.
        type(change, R.id.id_codes, "000000");
        type(change, R.id.id_change_pwd2, "222222");
        change.findViewById(R.id.id_change_but_out).performClick();
        settle();
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // The pay password stays 123456, and the screen stays open.
        assertEquals("123456", server.store().userByMobile("13800138000").paypass);
        assertFalse(change.isFinishing());
    }

    @Test
    public void payPwdSetsAFirstPayPasswordOnlyOnce() {
        Store.User user = server.store().userByMobile("13800138000");
        // The user is given an empty pay password before login, so the first-time set screen
        // applies.
        user.paypass = "";
        login();
        ActivityPayPwd set = start(ActivityPayPwd.class);
        // An empty submit is refused with a toast, before any settle.
        set.findViewById(R.id.id_butOut).performClick();
        assertEquals("支付密码不能为空..", ShadowToast.getTextOfLatestToast());
        type(set, R.id.id_payPwd1, "135790");
        type(set, R.id.id_payPwd2, "135790");
        set.findViewById(R.id.id_butOut).performClick();
        settle();
        assertTrue(set.isFinishing());
        assertEquals("135790", user.paypass);
        // A successful set finishes the screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // A second set on the same user is refused by the server, and the stored pay password is
        // unchanged.
        ActivityPayPwd again = start(ActivityPayPwd.class);
        type(again, R.id.id_payPwd1, "111111");
        type(again, R.id.id_payPwd2, "111111");
        again.findViewById(R.id.id_butOut).performClick();
        settle();
        assertEquals("支付密码已设置，请使用修改支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", user.paypass);
    }

    /**
     * Requires login first. The returned screen is built from the intent that the clicked row
     * queued.
     */
    private static Activity open(int row, Class<? extends Activity> screen) {
        ActivityMyPassword menu = start(ActivityMyPassword.class);
        menu.findViewById(row).performClick();
        return start(screen, started(menu, screen));
    }

    private void fetchCodeAndSubmit(Activity change, String password, String again) {
        change.findViewById(R.id.id_butCodes).performClick();
        EditText code = change.findViewById(R.id.id_codes);
        // The code is filled in only when the server's reply arrives, so settle comes before the
        // field is read.
        settle();
        assertEquals(server.store().codes.get("13800138000").code, code.getText().toString());
        type(change, R.id.id_change_pwd1, password);
        type(change, R.id.id_change_pwd2, again);
        change.findViewById(R.id.id_change_but_out).performClick();
    }
}
