/*
 * Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls. A layout around one scrolling content view: pulling down at the top
 * (further than TRIGGER_DP) starts a refresh, pulling up at the bottom starts a load-more, and each
 * reaches the listener; the content follows the finger while pulling. A refresh or load-more runs
 * until the code finishes it, and no load-more starts once there is no more data.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int TRIGGER_DP = 60;

    private final int touchSlop;
    private OnRefreshLoadMoreListener listener;
    private float downY;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Only the flag is cleared, so a new pull can start at once; SmartRefreshLayout also closes
     * its header with an animation.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loading = false;
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        return !refreshing && !loading && content() != null && !content().canScrollVertically(-1);
    }

    /**
     * Load-more starts only from a pull-up here; SmartRefreshLayout by default also starts it by
     * itself when the list reaches its end.
     */
    private boolean canPullUp() {
        return !refreshing && !loading && !noMoreData && content() != null && !content().canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return dy > touchSlop && canPullDown() || -dy > touchSlop && canPullUp();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content moves by half the finger's travel and nothing fills the gap;
                // SmartRefreshLayout shows its header or footer there.
                if (content() != null && (dy > 0 && canPullDown() || dy < 0 && canPullUp())) {
                    content().setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content() != null) {
                    content().setTranslationY(0);
                }
                float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    if (dy >= trigger && canPullDown()) {
                        refreshing = true;
                        listener.onRefresh(this);
                    } else if (-dy >= trigger && canPullUp()) {
                        loading = true;
                        listener.onLoadMore(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
