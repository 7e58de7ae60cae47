package com.calriro.activity.entry;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.calriro.beans.HelpCenterBean;
import com.calriro.host.ShopTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ActivityHelpCenterTest extends ShopTest {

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
        ListView list = ((PullToRefreshListView) help.findViewById(R.id.myhelpcenter_listview)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Drags the list down (reload) or up (next page) as a finger does. */
    private static void pull(ActivityHelpCenter help, boolean down) {
        PullToRefreshListView view = help.findViewById(R.id.myhelpcenter_listview);
        ListView list = view.getRefreshableView();
        for (int i = 0; i < 30; i++) {
            list.scrollListBy(down ? -200 : 200);
        }
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        float from = 200, to = down ? 500 : -100;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        assertTrue(view.isRefreshing());
    }

    /** Waits until the replies are in and the progress dialog is gone. */
    private static void settle() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendingShowsTheMessageAndTheServerHoldsIt() {
        message(1, "旧留言");
        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        waitFor(() -> rows(help) == 1);
        EditText box = help.findViewById(R.id.send_content);
        box.setText("什么时候发货？");
        help.findViewById(R.id.send_message).performClick();
        assertEquals("", box.getText().toString());
        waitFor(() -> rows(help) == 2);
        assertTrue(screen(help), screen(help).contains("帮助中心\n") && screen(help).contains("什么时候发货？\n旧留言\n"));
        assertEquals("什么时候发货？", server.store().messages.get(1).content);
        help.findViewById(R.id.id_linear1).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void pagesComeNewestFirstPullUpAppendsPullDownReloads() {
        for (int i = 1; i <= 12; i++) {
            message(i, "留言" + i);
        }
        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        waitFor(() -> rows(help) == 10);
        ListView list = ((PullToRefreshListView) help.findViewById(R.id.myhelpcenter_listview)).getRefreshableView();
        assertTrue(screen(help), screen(help).contains("留言12\n留言11\n"));
        pull(help, false);
        waitFor(() -> rows(help) == 12);
        assertEquals("留言1", ((HelpCenterBean) list.getItemAtPosition(12)).getContent());
        pull(help, false); // past the end: nothing more, nothing repeated
        PullToRefreshListView view = help.findViewById(R.id.myhelpcenter_listview);
        waitFor(() -> !view.isRefreshing());
        assertEquals(12, rows(help));
        pull(help, true);
        waitFor(() -> !view.isRefreshing());
        assertEquals(10, rows(help));
        assertTrue(screen(help), screen(help).contains("留言12\n"));
    }

    @Test
    public void anAnswerIsShownUnderItsMessage() {
        Store.Message m = message(1, "能开发票吗？");
        Map<String, String> answer = new HashMap<>();
        answer.put("content", "可以，下单时备注即可");
        answer.put("createddate", "2024-05-02 09:30:00");
        m.answer.add(answer);
        message(2, "还没有回复的留言");
        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        waitFor(() -> rows(help) == 2);
        String shown = screen(help);
        assertTrue(shown, shown.contains("还没有回复的留言\n能开发票吗？\n可以，下单时备注即可\n2024-05-02 09:30:00\n"));
    }

    @Test
    public void emptyTooLongAndLoggedOutAreRefusedWithTheirMessages() {
        start(ActivityHelpCenter.class);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        login();
        ActivityHelpCenter help = start(ActivityHelpCenter.class);
        settle();
        help.findViewById(R.id.send_message).performClick();
        assertEquals(" 请输入留言", ShadowToast.getTextOfLatestToast());
        EditText box = help.findViewById(R.id.send_content);
        box.setText(new String(new char[501]).replace('\0', '字'));
        help.findViewById(R.id.send_message).performClick();
        waitFor(() -> "留言不能超过500字".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().messages.isEmpty());
        assertEquals(0, rows(help));
    }
}
