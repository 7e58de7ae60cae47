package com.calriro.views.viewflow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图控件:一次显示适配器的一项,左右滑动切换,可按时间间隔自动切到下一项。
 * 当前项和左右各一项作为子View并排摆放,滑动时整体移动。
 * mSideBuffer是实际图片张数,指示器按它画点。
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_DURATION = 300;

	private Adapter mAdapter;
	private int mCurrentIndex = 0;
	private int mSideBuffer = 1;
	private CircleFlowIndicator mIndicator;
	private long timeSpan = 3000;
	private boolean mDisableSroll = false;
	private boolean autoFlow = false;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private float mDownX;
	private int mDownScrollX;
	private boolean mDragging = false;

	/** 子View对应的适配器位置,与子View顺序一致 */
	private final List<Integer> mChildPositions = new ArrayList<Integer>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable autoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mCurrentIndex + 1 < mAdapter.getCount()) {
				snap(1);
			}
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		int i = mChildPositions.indexOf(mCurrentIndex);
		return i < 0 ? null : getChildAt(i);
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentIndex;
	}

	@Override
	public void setSelection(int position) {
		mCurrentIndex = mAdapter == null ? 0 : Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		fillChildren();
		if (mIndicator != null) {
			mIndicator.invalidate();
		}
	}

	public int getmSideBuffer() {
		return mSideBuffer;
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setmDisableSroll(boolean disableSroll) {
		mDisableSroll = disableSroll;
	}

	public void startAutoFlowTimer() {
		autoFlow = true;
		handler.removeCallbacks(autoFlowRunnable);
		handler.postDelayed(autoFlowRunnable, timeSpan);
	}

	public void stopAutoFlowTimer() {
		autoFlow = false;
		handler.removeCallbacks(autoFlowRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(autoFlowRunnable);
	}

	/** 取出当前项和左右各一项的View,原有子View作为convertView重复使用 */
	private void fillChildren() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mChildPositions.clear();
		if (mAdapter != null) {
			int last = Math.min(mAdapter.getCount() - 1, mCurrentIndex + 1);
			for (int p = Math.max(0, mCurrentIndex - 1); p <= last; p++) {
				View convert = old.isEmpty() ? null : old.remove(0);
				View child = mAdapter.getView(p, convert, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				mChildPositions.add(p);
			}
		}
		layoutChildren();
		invalidate();
	}

	private void layoutChildren() {
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			int left = (mChildPositions.get(i) - mCurrentIndex) * width;
			child.layout(left, 0, left + width, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/** 切换step项(-1上一项, 0留在当前项, 1下一项),并从当前位置动画滑回 */
	private void snap(int step) {
		finishScroll();
		if (step != 0) {
			mCurrentIndex += step;
			fillChildren();
			scrollTo(getScrollX() - step * getWidth(), 0);
			if (mIndicator != null) {
				mIndicator.invalidate();
			}
		}
		mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, SNAP_DURATION);
		invalidate();
	}

	/** 未播完的滑动动画直接跳到终点 */
	private void finishScroll() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			scrollTo(mScroller.getCurrX(), 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDisableSroll && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					startDrag(ev);
				}
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mAdapter == null || mDisableSroll) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
					startDrag(ev);
				}
				if (mDragging) {
					int scroll = mDownScrollX + (int) (mDownX - ev.getX());
					int min = mCurrentIndex > 0 ? -getWidth() : 0;
					int max = mCurrentIndex + 1 < mAdapter.getCount() ? getWidth() : 0;
					scrollTo(Math.max(min, Math.min(max, scroll)), 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					int third = getWidth() / 3;
					snap(getScrollX() > third ? 1 : getScrollX() < -third ? -1 : 0);
					mDragging = false;
				}
				if (autoFlow) {
					startAutoFlowTimer();
				}
				break;
		}
		return true;
	}

	/** 开始横向拖动:暂停自动播放,不让外层ScrollView拦截 */
	private void startDrag(MotionEvent ev) {
		mDragging = true;
		mDownX = ev.getX();
		finishScroll();
		mDownScrollX = getScrollX();
		handler.removeCallbacks(autoFlowRunnable);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
}
