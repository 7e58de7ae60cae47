/*
 * Drives the search page opened from the home search box. Its brand grid and its history grid fill
 * in asynchronously, so the tests wait for their texts. A blank keyword is refused without
 * starting anything. A keyword starts the results with type "1" and is added to the history, which
 * a new ActivitySearch instance still shows; a brand starts them with type "2" and its brandid.
 * Both result intents are then run to check what each lists.
 */
package com.calriro.activity.entry;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.calriro.host.ShopTest;
import com.shgapp.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivitySearchTest extends ShopTest {

    @Test
    public void brandsAndKeptHistoryShowAndKeywordOrBrandOpensItsResults() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.id_searchEdit).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivitySearch search = start(ActivitySearch.class, open);
        GridView brands = search.findViewById(R.id.id_gridViewBrand);
        GridView history = search.findViewById(R.id.id_gridViewHot);
        waitFor(() -> texts(brands).equals("鲜果坊\n绿野\n禾丰\n"));
        // The history is empty before any search.
        assertEquals("", texts(history));

        EditText keyword = search.findViewById(R.id.id_searchEdit);
        // A keyword of only spaces counts as blank.
        keyword.setText("  ");
        search.findViewById(R.id.id_searchBut).performClick();
        assertEquals("请输入要搜索的商品关键字..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        keyword.setText("大米");
        search.findViewById(R.id.id_searchBut).performClick();
        Intent byWord = shadowOf(search).getNextStartedActivity();
        assertEquals("1", byWord.getStringExtra("type"));
        waitFor(() -> texts(history).equals("大米\n"));

        // The third brand, 禾丰, carries brandid "3".
        brands.performItemClick(brands.getChildAt(2), 2, 2);
        Intent byBrand = shadowOf(search).getNextStartedActivity();
        assertEquals("2", byBrand.getStringExtra("type"));
        assertEquals("3", byBrand.getStringExtra("brandid"));

        // A fresh instance started from the same intent still lists "大米", so the history outlives
        // the activity that added it.
        ActivitySearch again = start(ActivitySearch.class, open);
        GridView kept = again.findViewById(R.id.id_gridViewHot);
        waitFor(() -> texts(kept).equals("大米\n"));
        kept.performItemClick(kept.getChildAt(0), 0, 0);
        assertEquals("大米", shadowOf(again).getNextStartedActivity().getStringExtra("searchText"));
        EditText againKeyword = again.findViewById(R.id.id_searchEdit);
        againKeyword.setText("苹果");
        // The keyboard's search action starts a search just as the button does.
        againKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("苹果", shadowOf(again).getNextStartedActivity().getStringExtra("searchText"));

        ActivitySearchResult words = start(ActivitySearchResult.class, byWord);
        waitFor(() -> screen(words).contains("五常稻花香米5kg"));
        // A results page shows the back label, then the keyword as its title, then the goods.
        assertTrue(screen(words).startsWith("返回\n大米\n东北大米5kg"));
        ActivitySearchResult brand = start(ActivitySearchResult.class, byBrand);
        waitFor(() -> screen(brand).contains("五常稻花香米5kg"));
        String shown = screen(brand);
        // The brand page is titled with the brand name and lists only that brand's goods, so the
        // apple item from the keyword results is absent.
        assertTrue(shown, shown.startsWith("返回\n禾丰\n铁棍山药") && !shown.contains("红富士苹果"));
    }
}
