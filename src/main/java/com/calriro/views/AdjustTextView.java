package com.calriro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 商品名称的文本框(ActivityBuyDetail),用法与TextView相同
 */
public class AdjustTextView extends TextView {

	public AdjustTextView(Context context) {
		super(context);
	}

	public AdjustTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
