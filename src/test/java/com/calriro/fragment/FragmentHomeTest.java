/*
 * Checks the home fragment of MainActivity against the test server. The first test follows slides,
 * the notice, the limited-offer block and a list row to the screens they start. It then pulls up
 * for the next page and pulls down to reload. The second test checks that the countdown shows zero
 * after the sale ends and restarts from a new end time after a reload. The third test checks that
 * goods still load when there are no notices and no limited product. Each helper builds or clicks
 * a view and reads back the started intent, a row title or a WebView URL.
 */
package com.calriro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calriro.activity.entry.ActivityBuyDetail;
import com.calriro.activity.entry.ActivityHomeSlides;
import com.calriro.activity.entry.ActivityTitle;
import com.calriro.activity.entry.MainActivity;
import com.calriro.host.ShopTest;
import com.calriro.views.viewflow.ViewFlow;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.shgapp.android.R;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FragmentHomeTest extends ShopTest {

    @Test
    public void slidesNoticeLimitedProductAndRowsOpenTheirPagesAndPullPages() {
        MainActivity main = start(MainActivity.class);
        ListView rows = main.findViewById(R.id.id_commodityList);
        ViewFlow slides = main.findViewById(R.id.viewflow);
        assertEquals(10, rows.getCount());
        // Slide 0 opens a goods page, while slide 2 opens a web page inside ActivityHomeSlides.
        assertEquals("2", opened(main, slide(slides, 0)).getStringExtra("goodsid"));
        Intent web = opened(main, slide(slides, 2));
        ActivityHomeSlides page = start(ActivityHomeSlides.class, web);
        assertEquals("新人专享", ((TextView) page.findViewById(R.id.id_title)).getText().toString());
        assertEquals(server.baseUrl() + "pages/promo.html", loaded(page));

        // The home fragment is the manager's first fragment. Its own id_title view is the notice
        // line, which is distinct from the id_title on the slides page.
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        TextView notice = home.findViewById(R.id.id_title);
        assertEquals("新用户注册即送积分", notice.getText().toString());
        ActivityTitle title = start(ActivityTitle.class, opened(main, notice));
        assertEquals(server.baseUrl() + "notice/1.html", loaded(title));

        assertEquals("红富士苹果", ((TextView) main.findViewById(R.id.id_timeShoppingTitle)).getText().toString());
        // All four views of the limited-offer block open the same goods, id "1".
        for (int id : new int[]{R.id.id_timeShoppingIcon, R.id.id_timeShoppingTitle,
                R.id.id_timeShoppingContent, R.id.id_butNowShoppingTime}) {
            assertEquals("1", opened(main, main.findViewById(id)).getStringExtra("goodsid"));
        }
        // Builds a fresh view for row 3 from the adapter, so the row does not need to be on
        // screen. Its title opens goods "4".
        Intent row = opened(main, rows.getAdapter().getView(3, null, rows).findViewById(R.id.id_commodityTitle));
        assertEquals(ActivityBuyDetail.class.getName(), row.getComponent().getClassName());
        assertEquals("4", row.getStringExtra("goodsid"));

        PullToRefreshScrollView pull = main.findViewById(R.id.pull_to_refresh_scrollview);
        // A negative dy drags up for the next page. Ten rows growing to 11 shows that the page
        // added one good.
        pull(pull, -300);
        settle();
        // Refreshing has ended, so the reply has been handled.
        assertFalse(pull.isRefreshing());
        assertEquals(11, rows.getCount());
        assertEquals("压榨花生油5L", name(rows, 10));
        // Dragging down reloads page one and drops the appended row.
        pull(pull, 300);
        settle();
        assertFalse(pull.isRefreshing());
        assertEquals(10, rows.getCount());
        assertEquals("红富士苹果", name(rows, 0));
    }

    @Test
    public void countdownRunsOnlyInsideTheSaleWindowAndRestartsOnReload() {
        Map<String, Object> limited = server.store().goods("1");
        // An end time one minute in the past leaves the countdown at 00:00.
        limited.put("enddate", at(Duration.ofMinutes(-1)));
        MainActivity main = start(MainActivity.class);
        ListView rows = main.findViewById(R.id.id_commodityList);
        TextView hours = main.findViewById(R.id.id_time);
        TextView minutes = main.findViewById(R.id.id_minute);
        assertEquals(10, rows.getCount());
        assertEquals("红富士苹果", ((TextView) main.findViewById(R.id.id_timeShoppingTitle)).getText().toString());
        assertEquals("00:00", hours.getText() + ":" + minutes.getText());

        // The remaining time is 5 h 30 min 30 s. Only hours and minutes are shown, and the extra
        // 30 s keep the minutes at 30 while the reload runs.
        limited.put("enddate", at(Duration.ofMinutes(5 * 60 + 30).plusSeconds(30)));
        // Pulling down reloads the home data, which reads the new end time.
        pull(main.findViewById(R.id.pull_to_refresh_scrollview), 300);
        settle();
        assertEquals("05:30", hours.getText() + ":" + minutes.getText());
    }

    @Test
    public void homeWithoutNoticesOrLimitedProductStillShowsItsGoods() {
        server.store().list("notices").clear();
        // An empty string instead of a product object means there is no limited offer.
        server.store().data.put("limitproduct", "");
        MainActivity main = start(MainActivity.class);
        assertEquals(10, ((ListView) main.findViewById(R.id.id_commodityList)).getCount());
        main.findViewById(R.id.id_timeShoppingTitle).performClick();
        // Null means the click started no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Formats a time this far from now in the same pattern the store's date fields use.
     */
    private static String at(Duration fromNow) {
        return LocalDateTime.now().plus(fromNow).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Builds a new row view rather than reading a visible child, so any position can be read.
     */
    private static String name(ListView rows, int position) {
        View view = rows.getAdapter().getView(position, null, rows);
        return ((TextView) view.findViewById(R.id.id_commodityTitle)).getText().toString();
    }

    private static View slide(ViewFlow slides, int position) {
        return slides.getAdapter().getView(position, null, slides).findViewById(R.id.imgView);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started, or null.
     */
    private static Intent opened(Activity main, View view) {
        view.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.id_webView)).getLastLoadedUrl();
    }
}
