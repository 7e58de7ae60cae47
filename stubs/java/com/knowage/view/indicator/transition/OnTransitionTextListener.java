// Stand-in for the indicator library, which no registry serves: only the members this app calls,
// written from its callers.
package com.knowage.view.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** Colours each tab's text: one colour for the selected tab, another for the rest. */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener setColorId(Context context, int selectColorRes, int unSelectColorRes) {
        selectColor = context.getResources().getColor(selectColorRes);
        unSelectColor = context.getResources().getColor(unSelectColorRes);
        return this;
    }

    public void onSelected(View tab, boolean selected) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}
