/*
 * Checks only that the big-picture screen starts and puts a single root view into its content
 * area.
 */
package com.calriro.activity.entry;

import android.view.ViewGroup;

import com.calriro.host.ShopTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ActivityLookBigPicturesTest extends ShopTest {

    @Test
    public void showsItsLayout() {
        ActivityLookBigPictures pictures = start(ActivityLookBigPictures.class);
        assertEquals(1, ((ViewGroup) pictures.findViewById(android.R.id.content)).getChildCount());
    }
}
