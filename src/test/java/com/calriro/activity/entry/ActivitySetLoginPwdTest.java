/*
 * Covers resetting a forgotten login password, reached from the login page's link. A code
 * requested for a registered number is filled in from the server's answer; the new password is
 * entered twice; the page finishes with a reset toast and the new password then logs in as user
 * "1". The second test walks the local checks and the server refusals, and ends with the stored
 * password still "123456" and the page still open.
 */
package com.calriro.activity.entry;

import android.widget.EditText;

import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ActivitySetLoginPwdTest extends ShopTest {

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        ActivityLogin login = start(ActivityLogin.class);
        login.findViewById(R.id.id_getPassword).performClick();
        ActivitySetLoginPwd reset = start(ActivitySetLoginPwd.class, shadowOf(login).getNextStartedActivity());
        type(reset, R.id.id_usernum, "13800138000");
        reset.findViewById(R.id.id_butCodes).performClick();
        EditText code = reset.findViewById(R.id.id_codes);
        settle();
        // The code field holds the code the server stored for this number.
        assertEquals(server.store().codes.get("13800138000").code, code.getText().toString());
        type(reset, R.id.id_change_pwd1, "654321");
        type(reset, R.id.id_change_pwd2, "654321");
        reset.findViewById(R.id.id_change_but_out).performClick();
        settle();
        assertTrue(reset.isFinishing());
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        login("13800138000", "654321");
        assertEquals("1", UserInfoTools.getUserId());
    }

    @Test
    public void checksAndRefusalsShowTheirMessages() {
        ActivitySetLoginPwd reset = start(ActivitySetLoginPwd.class);
        reset.findViewById(R.id.id_butCodes).performClick();
        assertEquals("请先输入手机号码..", ShadowToast.getTextOfLatestToast());
        // The number is one digit short, so the local format check refuses it before any request.
        type(reset, R.id.id_usernum, "1380013800");
        reset.findViewById(R.id.id_change_but_out).performClick();
        assertEquals("手机号码格式不正确..", ShadowToast.getTextOfLatestToast());
        // A well-formed number that belongs to no user is refused by the server at the code
        // request.
        type(reset, R.id.id_usernum, "13700137000");
        reset.findViewById(R.id.id_butCodes).performClick();
        settle();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.id_usernum, "13800138000");
        // "1" passes the empty-code check but was never issued, so after the password check passes
        // the server refuses it.
        type(reset, R.id.id_codes, "1");
        type(reset, R.id.id_change_pwd1, "654321");
        reset.findViewById(R.id.id_change_but_out).performClick();
        assertEquals("两次输入的密码不一致..", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.id_change_pwd2, "654321");
        reset.findViewById(R.id.id_change_but_out).performClick();
        settle();
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.store().userByMobile("13800138000").password);
        assertFalse(reset.isFinishing());
    }
}
