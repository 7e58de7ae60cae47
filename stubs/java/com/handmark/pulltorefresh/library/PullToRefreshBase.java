// Stand-in for the Android-PullToRefresh library, which no registry serves: only the members this
// app calls, written from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical container around one refreshable view. Dragging down while that view shows its top,
 * or up (in {@link Mode#BOTH}) while it shows its end, calls the listener on release and keeps the
 * refreshing state until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullingDown;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** True while the refreshable view shows the top of its content. */
    protected abstract boolean isReadyForPullStart();

    /** True while the refreshable view shows the end of its content. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private boolean track(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing) {
                    if (dy > touchSlop && isReadyForPullStart()) {
                        dragging = pullingDown = true;
                    } else if (dy < -touchSlop && mode == Mode.BOTH && isReadyForPullEnd()) {
                        dragging = true;
                        pullingDown = false;
                    }
                }
                if (dragging) {
                    refreshableView.setTranslationY(dy / 3);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    refreshableView.setTranslationY(0);
                    dragging = false;
                    refreshing = true;
                    if (listener != null) {
                        if (pullingDown) {
                            listener.onPullDownToRefresh(this);
                        } else {
                            listener.onPullUpToRefresh(this);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                dragging = false;
                break;
        }
        return dragging;
    }
}
