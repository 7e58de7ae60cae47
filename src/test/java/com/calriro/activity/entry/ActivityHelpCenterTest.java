/*
 * Tests the help center's message list and sending form against the test server's messages for
 * user 1. Messages come newest first in pages of ten; a pull up appends the next page and a pull
 * down reloads the first. A sent message clears the box and appears at the top, and an answer is
 * shown under the message it belongs to. Sending is refused without a login, with an empty box, or
 * with more than 500 characters.
 */
package com.calriro.activity.entry;

import android.widget.EditText;
import android.widget.ListView;

import com.calriro.beans.HelpCenterBean;
import com.calriro.host.ShopTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivityHelpCenterTest extends ShopTest {

    /**
     * Adds a message for user 1 to the server; the day in its date cycles from 1 to 9 by id, so
     * the text stays well formed for any id.
     */
    private Store.Message message(int id, String content) {
        Store.Message m = new Store.Message();
        m.uid = "1";
        m.id = String.valueOf(id);
        m.content = content;
        m.createddate = "2024-05-0" + (id % 9 + 1) + " 10:00:00";
        server.store().messages.add(m);
        return m;
    }

    /** The rows the list holds, without the refresh header. */
    private static int rows(ActivityHelpCenter help) {
        // The refreshable list puts its header views ahead of the data, so they are subtracted: a
        // count of 13 with one header gives 12 rows.
        ListView list = pullView(help).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static PullToRefreshListView pullView(ActivityHelpCenter help) {
        return help.findViewById(R.id.myhelpcenter_listview);
    }

    @Test
    public void sendingShowsTheMessageAndTheServerHoldsIt() {
        message(1, "旧留言");
        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        assertEquals(1, rows(help));
        EditText box = help.findViewById(R.id.send_content);
        box.setText("什么时候发货？");
        help.findViewById(R.id.send_message).performClick();
        // The box is cleared on the click itself, before settle() lets the request finish.
        assertEquals("", box.getText().toString());
        settle();
        assertEquals(2, rows(help));
        assertTrue(screen(help), screen(help).contains("帮助中心\n") && screen(help).contains("什么时候发货？\n旧留言\n"));
        // The new message is stored after the old one at index 1, while the screen shows it first.
        assertEquals("什么时候发货？", server.store().messages.get(1).content);
        help.findViewById(R.id.id_linear1).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void pagesComeNewestFirstPullUpAppendsPullDownReloads() {
        // Twelve messages with ids 1 to 12, so the first page holds 12 down to 3 and the second
        // page holds 2 and 1.
        for (int i = 1; i <= 12; i++) {
            message(i, "留言" + i);
        }
        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        assertEquals(10, rows(help));
        ListView list = pullView(help).getRefreshableView();
        assertTrue(screen(help), screen(help).contains("留言12\n留言11\n"));
        // A negative distance pulls up, which loads the next page.
        pull(pullView(help), -300);
        settle();
        assertEquals(12, rows(help));
        // Position 12, after the header, is the last entry and the oldest message.
        assertEquals("留言1", ((HelpCenterBean) list.getItemAtPosition(12)).getContent());
        pull(pullView(help), -300); // past the end: nothing more, nothing repeated
        settle();
        assertFalse(pullView(help).isRefreshing());
        assertEquals(12, rows(help));
        // A positive distance pulls down, which replaces the list with the first page again.
        pull(pullView(help), 300);
        settle();
        assertFalse(pullView(help).isRefreshing());
        assertEquals(10, rows(help));
        assertTrue(screen(help), screen(help).contains("留言12\n"));
    }

    @Test
    public void anAnswerIsShownUnderItsMessage() {
        Store.Message m = message(1, "能开发票吗？");
        Map<String, String> answer = new HashMap<>();
        answer.put("content", "可以，下单时备注即可");
        answer.put("createddate", "2024-05-02 09:30:00");
        // The answer is a map with content and createddate keys, shown after the message text.
        m.answer.add(answer);
        message(2, "还没有回复的留言");
        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        String shown = screen(help);
        // The unanswered message, id 2, comes first; the answered one follows with its answer text
        // and date.
        assertTrue(shown, shown.contains("还没有回复的留言\n能开发票吗？\n可以，下单时备注即可\n2024-05-02 09:30:00\n"));
    }

    @Test
    public void emptyTooLongAndLoggedOutAreRefusedWithTheirMessages() {
        // Opening the screen without a login shows the login toast.
        start(ActivityHelpCenter.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        help.findViewById(R.id.send_message).performClick();
        // The toast text begins with a space.
        assertEquals(" 请输入留言", ShadowToast.getTextOfLatestToast());
        EditText box = help.findViewById(R.id.send_content);
        // A string of 501 identical characters, one over the 500 limit.
        box.setText(new String(new char[501]).replace('\0', '字'));
        help.findViewById(R.id.send_message).performClick();
        settle();
        assertEquals("留言不能超过500字", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server and the list stays empty.
        assertTrue(server.store().messages.isEmpty());
        assertEquals(0, rows(help));
    }
}
