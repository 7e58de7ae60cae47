/*
 * Checks the message screen: it lists eight messages, its text begins with the back link, the
 * title and the first message, and the back link closes it.
 */
package com.calriro.activity.entry;

import android.widget.ListView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityMessageTest extends ShopTest {

    @Test
    public void showsTheMessagesAndBackCloses() {
        ActivityMessage messages = start(ActivityMessage.class);
        ListView list = messages.findViewById(R.id.mymessage_list);
        assertEquals(8, list.getCount());
        String shown = screen(messages);
        assertTrue(shown, shown.startsWith("返回\n我的消息\n您的订单0已发货\n您于2015－8-19  15：30在实惠购下的单已经发货哦～～\n2015-8-19 15:30\n您的订单1已发货\n"));
        // id_linear1 is the back link here, as on the help center screen.
        messages.findViewById(R.id.id_linear1).performClick();
        assertTrue(messages.isFinishing());
    }
}
