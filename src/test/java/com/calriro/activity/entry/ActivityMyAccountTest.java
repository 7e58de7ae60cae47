/*
 * Tests the account screen and the screens it opens for the logged-in user: balance and points,
 * the wallet with its recharge button, and the account records. A trade log added to the server
 * appears as the first record, ahead of a recharge of 500.00.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.ListView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityMyAccountTest extends ShopTest {

    /**
     * Clicks a view and returns the intent it started, after started() checks it targets the
     * expected screen; callers use that intent to open the screen.
     */
    private static Intent next(android.app.Activity from, int clicked, Class<?> expected) {
        from.findViewById(clicked).performClick();
        return started(from, expected);
    }

    @Test
    public void accountAndWalletShowTheBalanceAndLeadToRechargeAndRecords() {
        login();
        Store.TradeLog paid = new Store.TradeLog();
        paid.uid = "1";
        // A payment of 25.80 that leaves a balance of 474.20, added before the account screen
        // loads.
        paid.bval = "-25.80";
        paid.bret = "474.20";
        paid.intro = "订单支付 201801011200001234";
        paid.createddate = "2018-01-01 12:00:00";
        server.store().tradeLogs.add(paid);

        ActivityMyAccount account = start(ActivityMyAccount.class);
        assertTrue(screen(account), screen(account).contains("500.00") && screen(account).contains("200"));
        next(account, R.id.myaccount_integral, ActivityMyIntegral.class);

        ActivityMyWallet wallet = start(ActivityMyWallet.class, next(account, R.id.myaccount_wallet, ActivityMyWallet.class));
        assertTrue(screen(wallet), screen(wallet).contains("钱包余额\n") && screen(wallet).contains("500.00"));
        next(wallet, R.id.recharge_button, ActivityChooseMoney.class);

        ActivityAccountRecord records = start(ActivityAccountRecord.class,
                next(account, R.id.myaccount_accountrecord, ActivityAccountRecord.class));
        ListView list = records.findViewById(R.id.accountrecord_listview);
        // Two records: the added payment first and a recharge of 500.00 second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("订单支付 201801011200001234\n-25.80\n2018-01-01 12:00:00\n474.20\n",
                texts(list.getAdapter().getView(0, null, list)));
        assertTrue(texts(list.getAdapter().getView(1, null, list)).startsWith("账户充值\n500.00\n"));
    }
}
