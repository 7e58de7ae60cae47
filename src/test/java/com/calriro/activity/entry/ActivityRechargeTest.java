/*
 * Follows a balance recharge from the wallet through the amount chooser to the recharge page. The
 * amount grid and the channel list fill in asynchronously, so the tests wait on their counts
 * before clicking. The chosen amount and bonus travel as the string extras "moneyStr" and
 * "present". The test server answers any channel payment as unavailable, so a recharge record is
 * stored but stays unpaid and the balance is untouched.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityRechargeTest extends ShopTest {

    @Test
    public void rechargeFromTheWalletCreatesTheOrderAndStaysUnpaid() {
        login();
        ActivityMyWallet wallet = start(ActivityMyWallet.class);
        assertTrue(screen(wallet).contains("500.00"));
        wallet.findViewById(R.id.recharge_button).performClick();
        ActivityChooseMoney choose = start(ActivityChooseMoney.class, shadowOf(wallet).getNextStartedActivity());
        GridView amounts = choose.findViewById(R.id.choosemoney_gridview);
        waitFor(() -> amounts.getCount() == 4);
        String shown = screen(choose);
        assertTrue(shown, shown.contains("100元") && shown.contains("充100送10元") && shown.contains("充500送100元"));
        // The second tile is 100 with a bonus of 10, which reaches the recharge page as "100" and
        // "10".
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        choose.findViewById(R.id.choosemoney_confirm).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals("100 10", next.getStringExtra("moneyStr") + " " + next.getStringExtra("present"));

        ActivityRecharge recharge = start(ActivityRecharge.class, next);
        ListView channels = recharge.findViewById(R.id.recharge_style);
        waitFor(() -> channels.getCount() == 3);
        // The first channel is preselected, so paying needs no channel click.
        recharge.findViewById(R.id.button_pay_charge).performClick();
        settle();
        assertEquals("支付服务不可用", ShadowToast.getTextOfLatestToast());
        Store.Recharge order = server.store().recharges.get(0);
        // The stored record has channel alipay, money 100, and amount 110, which is 100 paid plus
        // the 10 bonus; status "0" means unpaid.
        assertEquals("alipay 100 110 0", order.channel + " " + order.money + " " + order.amount + " " + order.status);
        assertEquals("500.00", server.store().users.get(0).balance);
        // A failed payment keeps the recharge page open.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void rechargeNeedsAChannel() {
        login();
        ActivityRecharge recharge = start(ActivityRecharge.class,
                new Intent().putExtra("moneyStr", "50").putExtra("present", "0"));
        ListView channels = recharge.findViewById(R.id.recharge_style);
        waitFor(() -> channels.getCount() == 3);
        // Clicking the preselected first channel unchecks it, so paying is refused locally and no
        // recharge record reaches the server.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        recharge.findViewById(R.id.button_pay_charge).performClick();
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().recharges.isEmpty());
    }
}
