/*
 * Switches MainActivity to tab 1 and checks the category screen. The first-level list shows three
 * categories and the grid shows the children of the first one. Choosing another first-level row
 * refills the grid. Clicking a grid cell starts the search-result screen with type "3" and that
 * cell's category id, and the results page lists only goods of that category.
 */
package com.calriro.fragment;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.calriro.activity.entry.ActivitySearchResult;
import com.calriro.activity.entry.MainActivity;
import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentClassificationTest extends ShopTest {

    @Test
    public void firstLevelFillsListChoiceFillsGridAndCellOpensCategoryResults() {
        MainActivity main = start(MainActivity.class);
        ((TabHost) main.findViewById(R.id.fragmentTabHosts)).setCurrentTab(1);
        // Waits for the requests the tab switch sent, so the lists are filled before the counts
        // are read.
        settle();
        ListView firstLevel = main.findViewById(R.id.classification_all);
        GridView grid = main.findViewById(R.id.classification_gridview);
        assertTrue(firstLevel.getCount() == 3 && grid.getCount() == 2);
        assertEquals("水果\n蔬菜\n粮油\n", texts(firstLevel));
        assertEquals("苹果梨\n柑橘\n", texts(grid));

        firstLevel.performItemClick(firstLevel.getChildAt(1), 1, 1);
        settle();
        // Idles the looper repeatedly, for up to 10 s, until the grid shows the second category's
        // children.
        waitFor(() -> texts(grid).equals("叶菜\n根茎\n"));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent results = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearchResult.class.getName(), results.getComponent().getClassName());
        assertEquals("3", results.getStringExtra("type"));
        assertEquals("22", results.getStringExtra("categoryid"));
        ActivitySearchResult page = start(ActivitySearchResult.class, results);
        waitFor(() -> screen(page).contains("铁棍山药"));
        String shown = screen(page);
        // The page must open with the back label, the category name and its first good, and must
        // not contain a good from another category.
        assertTrue(shown, shown.startsWith("返回\n根茎\n沙地红薯") && !shown.contains("有机菠菜"));
    }
}
