/*
 * Checks paging of keyword search results driven by pull gestures on a PullToRefreshListView. Ten
 * copies of goods "11" with ids 101 to 110 are added first so the search has more than one page. A
 * pull-up appends the next page only once, a pull-down reloads the first page, and a pull-down
 * after the server stops ends the refresh with a network-failure toast.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.widget.ListView;

import com.calriro.host.ShopTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivitySearchResultTest extends ShopTest {

    @Test
    public void pullUpAppendsEachPageOncePullDownStartsAgainAndAFailureEndsThePull() {
        for (int i = 101; i <= 110; i++) {
            // Each copy keeps the other fields of goods "11" and takes its own id and name.
            Map<String, Object> copy = new LinkedHashMap<>(server.store().goods("11"));
            copy.put("id", String.valueOf(i));
            copy.put("name", "花生油" + i);
            server.store().goods.add(copy);
        }
        Intent intent = new Intent().putExtra("type", "1").putExtra("searchText", "食用油");
        ActivitySearchResult page = start(ActivitySearchResult.class, intent);
        PullToRefreshListView pull = page.findViewById(R.id.id_searchList);
        ListView list = pull.getRefreshableView();
        // The first load shows 11 rows.
        assertEquals(11, list.getCount());

        // The second pull-up must not add the same page again, so the count stays 13 after both.
        for (int pulls = 0; pulls < 2; pulls++) {
            // A negative distance pulls from the bottom and loads the next page.
            pull(pull, -300);
            settle();
            assertFalse(pull.isRefreshing());
            assertEquals(13, list.getCount());
        }
        // A positive distance pulls from the top and starts again from the first page, giving 11
        // rows.
        pull(pull, 300);
        settle();
        assertFalse(pull.isRefreshing());
        assertEquals(11, list.getCount());
        // The trailing newline makes the match cover the whole row text, not only a prefix.
        assertTrue(screen(page).contains("压榨花生油5L\n"));

        server.stop();
        pull(pull, 300);
        settle();
        assertFalse(pull.isRefreshing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // After the failed reload the list is left with one row.
        assertEquals(1, list.getCount());
    }
}
