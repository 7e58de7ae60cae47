/*
 * Exercises registration, reached from the login page's link. A requested code is stored by the
 * test server in store().codes and shows up in the code field, while the code button turns off and
 * shows a countdown. A successful sign-up saves the new user's id and key through UserInfoTools
 * and then shows a dialog about the trade password. One dialog button sets the login password as
 * the pay password and opens MainActivity; the other opens ActivityPayPwd. The last test walks the
 * local checks in the order the screen applies them, fixing one field at a time so the next
 * message shows, and then two server refusals.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.webkit.WebView;

import com.calriro.host.ShopTest;
import com.calriro.utils.UserInfoTools;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityRegisteredTest extends ShopTest {

    @Test
    public void registerWithServerCodeThenLoginPasswordBecomesPayPassword() {
        ActivityLogin login = start(ActivityLogin.class);
        login.findViewById(R.id.id_accountNumber).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityRegistered reg = start(ActivityRegistered.class, next);

        type(reg, R.id.id_mobile, "13900139000");
        Button codes = reg.findViewById(R.id.id_butCodes);
        codes.performClick();
        EditText code = reg.findViewById(R.id.id_codes);
        settle();
        // The code field is filled from the server's answer, so it holds exactly the stored code.
        assertEquals(server.store().codes.get("13900139000").code, code.getText().toString());
        assertFalse(codes.isEnabled());
        // While the countdown runs, the button is disabled and its text starts with the retry
        // prefix.
        assertTrue(codes.getText().toString().startsWith("重新获取("));

        reg.findViewById(R.id.id_agreement).performClick();
        ActivityAgreement agreement = start(ActivityAgreement.class, shadowOf(reg).getNextStartedActivity());
        WebView page = agreement.findViewById(R.id.id_mWbgView);
        // The agreement page loads "protocol_url" under the server's base URL.
        assertEquals(server.baseUrl() + "protocol_url", shadowOf(page).getLastLoadedUrl());

        type(reg, R.id.id_password1, "abc123");
        type(reg, R.id.id_password2, "abc123");
        reg.findViewById(R.id.id_butOut).performClick();
        settle();
        Store.User user = server.store().userByMobile("13900139000");
        // After sign-up the stored user id and push alias are the new user's id and key.
        assertEquals(user.id, UserInfoTools.getUserId());
        assertEquals(user.key, UserInfoTools.getJpushalias());

        // Confirming the trade password dialog finishes registration, copies the login password
        // "abc123" into paypass and starts MainActivity.
        confirm("设置交易密码");
        settle();
        assertTrue(reg.isFinishing());
        assertEquals("abc123", user.paypass);
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setUpButtonOfTheDialogOpensThePayPasswordScreen() {
        ActivityRegistered reg = start(ActivityRegistered.class);
        type(reg, R.id.id_mobile, "13900139001");
        reg.findViewById(R.id.id_butCodes).performClick();
        settle();
        type(reg, R.id.id_password1, "abc123");
        type(reg, R.id.id_password2, "abc123");
        reg.findViewById(R.id.id_butOut).performClick();
        settle();
        // The dialog's dialog_update_cancle button opens ActivityPayPwd rather than the main
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_cancle).performClick();
        assertEquals(ActivityPayPwd.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldChecksAndServerRefusalsShowTheirMessages() {
        ActivityRegistered reg = start(ActivityRegistered.class);
        // The user count is taken before the attempts so the end can prove that none of them added
        // a user.
        int users = server.store().users.size();
        reg.findViewById(R.id.id_butCodes).performClick();
        assertEquals("请先输入手机号码..", ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.id_butOut).performClick();
        assertEquals("手机号码不能为空..", ShadowToast.getTextOfLatestToast());
        // A malformed number passes the empty check and is then refused by the format check.
        type(reg, R.id.id_mobile, "2390013900");
        reg.findViewById(R.id.id_butOut).performClick();
        assertEquals("手机号码格式不正确..", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.id_mobile, "13900139000");
        reg.findViewById(R.id.id_butOut).performClick();
        assertEquals("验证码不能为空..", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.id_codes, "123456");
        // Mismatched passwords are caught before the agreement box is looked at.
        type(reg, R.id.id_password1, "a");
        reg.findViewById(R.id.id_butOut).performClick();
        assertEquals("两次输入的密码不一致..", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.id_password2, "a");
        // The agreement box starts ticked; this click unticks it, so the next submit asks for it
        // to be ticked.
        reg.findViewById(R.id.id_agreementBox).performClick();
        reg.findViewById(R.id.id_butOut).performClick();
        assertEquals("请勾选会员注册服务协议..", ShadowToast.getTextOfLatestToast());

        // Once ticked again every local check passes, and the server refuses "123456" because no
        // code was requested for this number.
        reg.findViewById(R.id.id_agreementBox).performClick();
        reg.findViewById(R.id.id_butOut).performClick();
        settle();
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // 13800138000 is already a user, so even the code request is refused by the server.
        type(reg, R.id.id_mobile, "13800138000");
        reg.findViewById(R.id.id_butCodes).performClick();
        settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertEquals(users, server.store().users.size());
        // After all the refusals no user id has been stored, which reads back as the empty string.
        assertEquals("", UserInfoTools.getUserId());
    }
}
