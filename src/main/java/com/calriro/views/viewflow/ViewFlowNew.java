/*
 * Adds no behaviour of its own: both constructors, the one for code and the one for XML inflation,
 * pass their arguments straight to ViewFlow.
 */
package com.calriro.views.viewflow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品详情页的轮播图,与ViewFlow相同
 */
public class ViewFlowNew extends ViewFlow {

	public ViewFlowNew(Context context) {
		super(context);
	}

	public ViewFlowNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
