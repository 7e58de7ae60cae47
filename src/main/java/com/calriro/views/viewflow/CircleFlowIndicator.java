package com.calriro.views.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.shgapp.android.R;

/**
 * 轮播图下的小点:每张实际图片一个点(ViewFlow的mSideBuffer),当前图片的点为橙色
 */
public class CircleFlowIndicator extends View {

	private ViewFlow viewFlow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;
	private final int activeColor;
	private final int inactiveColor;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 8 * density;
		activeColor = getResources().getColor(R.color.home_bg);
		inactiveColor = getResources().getColor(R.color.white);
	}

	public void setViewFlow(ViewFlow viewFlow) {
		this.viewFlow = viewFlow;
		invalidate();
	}

	private int getCount() {
		return viewFlow == null ? 0 : Math.max(0, viewFlow.getmSideBuffer());
	}

	private float getDotsWidth() {
		int count = getCount();
		return count == 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) Math.ceil(getDotsWidth()) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		int current = viewFlow.getSelectedItemPosition() % count;
		float x = (getWidth() - getDotsWidth()) / 2 + radius;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? activeColor : inactiveColor);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + spacing;
		}
	}
}
