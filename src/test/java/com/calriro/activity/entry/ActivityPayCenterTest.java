/*
 * Drives the pay center through the app's own screens against the test server that ShopTest
 * provides. Each test logs in, creates an order and reaches the pay center through payCenter,
 * which starts it from the intent the order detail page fires. The tests then read the stored
 * order status, the first user's balance and the trade log, and check which result activity is
 * started next. Balance payment goes through the password popup that enterPayPassword fills in,
 * and server state is read only after settle().
 */
package com.calriro.activity.entry;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calriro.host.ShopTest;
import com.pingplusplus.android.Pingpp;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityPayCenterTest extends ShopTest {

    @Test
    public void balancePaymentAsksThePayPasswordAndPaysTheOrder() {
        login();
        Store.Order order = order("3", 2, 0);
        ActivityPayCenter pay = payCenter(order);
        ListView channels = pay.findViewById(R.id.listview_pay_plantform);
        // The pay center lists three payment channels whatever the balance; the same count is
        // checked in every test before a row is clicked.
        assertEquals(3, channels.getCount());
        String shown = screen(pay);
        assertTrue(shown, shown.contains("账户可用余额500.00元") && shown.contains("支付宝") && shown.contains("银联支付"));
        ImageView icon = channels.getChildAt(0).findViewById(R.id.icon_head_img);
        assertEquals(R.drawable.zhifubao, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // With 500.00 available and an order of 15.00, the balance box starts checked; the third
        // test shows it starts unchecked when the balance is too low.
        assertTrue(((CheckBox) pay.findViewById(R.id.checkbox_select_single)).isChecked());

        // A wrong pay password must leave everything as it was: a toast, order status still "0"
        // and the balance still 500.00.
        enterPayPassword(pay, "654321");
        settle();
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.status);
        assertEquals("500.00", server.store().users.get(0).balance);

        // With the right password the order is paid from the balance: 500.00 - 15.00 leaves
        // 485.00, and paytype becomes "account".
        enterPayPassword(pay, "123456");
        settle();
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActivityOrderPaySuccess.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id, next.getStringExtra("orderId"));
        assertEquals("account", order.paytype);
        assertEquals("485.00", server.store().users.get(0).balance);
        Store.TradeLog log = server.store().tradeLogs.get(server.store().tradeLogs.size() - 1);
        // The newest trade log entry joins the signed amount and the intro, and the intro names
        // the order number.
        assertEquals("-15.00 订单支付 " + order.orderno, log.bval + " " + log.intro);
        ActivityOrderPaySuccess done = start(ActivityOrderPaySuccess.class, next);
        // The success page's confirm button closes it.
        done.findViewById(R.id.orderresult_confrimbtn).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void channelPaymentAnswersUnpaidAndOpensPayFail() {
        login();
        Store.Order order = order("3", 2, 0);
        ActivityPayCenter pay = payCenter(order);
        ListView channels = pay.findViewById(R.id.listview_pay_plantform);
        assertEquals(3, channels.getCount());
        // Picking the second channel clears the balance box, so balance and channel payment are
        // never chosen together here.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        assertFalse(((CheckBox) pay.findViewById(R.id.checkbox_select_single)).isChecked());
        pay.findViewById(R.id.button_confirm_pay).performClick();
        settle();
        // Against the test server the channel payment reports the service as unavailable and opens
        // the fail page, and neither the order nor the balance changes.
        assertEquals(ActivityOrderPayFail.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("支付服务不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.status);
        assertEquals("500.00", server.store().users.get(0).balance);

        // A paid answer, which only the tests may give, opens the success page for the order.
        pay.onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        Intent paid = shadowOf(pay).getNextStartedActivity();
        assertEquals(ActivityOrderPaySuccess.class.getName(), paid.getComponent().getClassName());
        assertEquals(order.id, paid.getStringExtra("orderId"));

        // The fail page is started without extras; both its confirm button and id_linear1 finish
        // it.
        ActivityOrderPayFail fail = start(ActivityOrderPayFail.class);
        fail.findViewById(R.id.orderresult_confrimbtn).performClick();
        assertTrue(fail.isFinishing());
        ActivityOrderPayFail back = start(ActivityOrderPayFail.class);
        back.findViewById(R.id.id_linear1).performClick();
        assertTrue(back.isFinishing());
    }

    /** Over the balance the balance box is off and alipay chosen; the box alone then refuses; Back asks before leaving. */
    @Test
    public void choosingThePaymentWayFollowsTheBalance() {
        // 10.00 is below the 15.00 order, so the balance box starts unchecked and the first
        // channel row starts checked instead.
        server.store().users.get(0).balance = "10.00";
        login();
        Store.Order order = order("3", 2, 0);
        ActivityPayCenter pay = payCenter(order);
        ListView channels = pay.findViewById(R.id.listview_pay_plantform);
        assertEquals(3, channels.getCount());
        CheckBox balance = pay.findViewById(R.id.checkbox_select_single);
        assertFalse(balance.isChecked());
        assertTrue(((CheckBox) channels.getChildAt(0).findViewById(R.id.check_pay_status)).isChecked());

        // Clicking the already checked first channel unchecks it, which leaves no payment way and
        // gives the choose-a-method toast.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        pay.findViewById(R.id.button_confirm_pay).performClick();
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());

        // With only the balance box on, confirming is refused for lack of balance before any
        // password is asked, and the order stays unpaid.
        balance.performClick();
        pay.findViewById(R.id.button_confirm_pay).performClick();
        assertEquals("账户余额不足，请选其他付款方式", ShadowToast.getTextOfLatestToast());
        assertEquals("0", order.status);

        // Back opens a confirm dialog instead of leaving, and the page finishes only after the
        // dialog's confirm button.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(pay.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(pay.isFinishing());
    }

    /**
     * Confirming with the balance selected shows the password popup, found as the application's
     * latest popup. Callers must settle() afterwards before reading the server's answer.
     */
    private void enterPayPassword(ActivityPayCenter pay, String password) {
        pay.findViewById(R.id.button_confirm_pay).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((EditText) popup.getContentView().findViewById(R.id.edit_pwd)).setText(password);
        popup.getContentView().findViewById(R.id.btn_pwd_confim).performClick();
    }

    /** Opens the pay center as the order confirmation's commit button does. */
    private ActivityPayCenter payCenter(Store.Order order) {
        // Seeing the order number on the detail page proves it loaded this order before its commit
        // button is pressed.
        ActivityOrderDetail detail = start(ActivityOrderDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityOrderDetail.class).putExtra("orderId", order.id));
        assertTrue(screen(detail).contains(order.orderno));
        detail.findViewById(R.id.button_commit_order).performClick();
        // The pay center is started from the intent the detail page fired, so it gets exactly the
        // extras the app passes.
        return start(ActivityPayCenter.class, shadowOf(detail).getNextStartedActivity());
    }
}
