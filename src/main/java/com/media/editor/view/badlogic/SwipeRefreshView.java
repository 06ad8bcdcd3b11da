/*
 * Swipe-to-refresh container that adds pull-up load-more to a ListView found as its first child.
 * Touch dispatch and the list's scroll listener both call canLoadMore, which needs an upward drag
 * of at least the touch slop, the last item visible and no load in progress. loadData then sets
 * loading and calls the listener. Hosts must call setLoading(false) when the load ends. The footer
 * row is added only by setLoadDataEnable(true).
 */
package com.media.editor.view.badlogic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;

public class SwipeRefreshView extends SwipeRefreshLayout {
    /**
     * Host callback for fetching more items; loadData invokes it right after loading is set to
     * true.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final String LOG_TAG = "dev02";
    /**
     * Minimum upward drag in pixels, taken from the system's scaled touch slop.
     */
    private final int touchSlop;
    /**
     * Y positions of the last ACTION_DOWN and ACTION_MOVE; downY minus moveY is the upward drag
     * distance.
     */
    private float downY, moveY, upY;
    private ListView listView;
    /**
     * True while a load is in progress; it blocks further loadData calls until setLoading(false).
     */
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Checked first by canLoadMore; when false, no drag or scroll can start a load.
     */
    boolean loadDataEnabled = true;
    /**
     * Item count from the most recent onScroll; it stays 0 until the first scroll callback.
     */
    int totalCount;
    final View footerView;
    private int footerHeight;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = View.inflate(context, R.layout.view_footer, null);
        // 48 dp converted to pixels with Tools.dpToPx; this is the footer height while load-more
        // is enabled.
        footerHeight = Tools.dpToPx(getContext(), 48.0F);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Tapping the footer collapses it to zero height.
        footerView.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //去除footerview项目
        if (listView == null && getChildCount() > 0 && getChildAt(0) instanceof ListView) {
            // Children are only present after inflation, so the list is looked up here; the null
            // check makes this run once. The footer is sized to zero and hidden but not added to
            // the list.
            listView = (ListView) getChildAt(0);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 0);
            footerView.setLayoutParams(layoutParams);
            footerView.setVisibility(View.GONE);
            bindScrollListener();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The drag start is recorded on every touch, including touches that end up as
                // pull-to-refresh.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                // Checking on each move lets a load start mid-drag instead of waiting for release.
                if (canLoadMore()) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_UP:
                upY = getY();
                break;
        }
        // Every event is passed on, so SwipeRefreshLayout still sees refresh gestures.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据划动滑行的距离和刷新的状态
     *
     * @return 是否符合加载更多
     */
    final boolean canLoadMore() {
        // When disabled, the method returns before reading the list, so it works even before a
        // ListView child is found.
        if (!loadDataEnabled) {
            return false;
        }
        // Upward drag: a down at 900 and a move at 860 give 40, which passes with a slop of 24. A
        // downward drag gives a negative value and fails.
        boolean condition1 = downY - moveY >= touchSlop;
        CourseLogger.log(LOG_TAG, "SwipeRefreshView--canLoadMore--mDownY-->" + downY);
        CourseLogger.log(LOG_TAG, "SwipeRefreshView--canLoadMore--mMoveY-->" + moveY);
        if (condition1) {
            CourseLogger.log(LOG_TAG, "SwipeRefreshView--canLoadMore--是上拉状态-->");
        }
        // Last item visible: with 20 items, a last visible position of 19 gives 20 >= 20. This
        // line requires listView to be set already.
        boolean condition3 = (listView.getLastVisiblePosition() + 1) >= totalCount;
        boolean condition4 = !loading;

        if (condition1 && condition3 && condition4) {
            return true;
        }
        return false;
    }

    public void setLoadDataEnable(boolean b) {
        loadDataEnabled = b;
        // Same lookup as in onLayout, so enabling before the first layout still finds the list and
        // binds the scroll listener.
        if (listView == null && getChildCount() > 0 && getChildAt(0) instanceof ListView) {
            listView = (ListView) getChildAt(0);
            bindScrollListener();
        }
        // Before any ListView child exists, only the flag is stored; onLayout later hides the
        // footer but never adds it.
        if (listView == null) {
            return;
        }
        if (loadDataEnabled) {
            // Guarded on the footer count, so repeated enabling adds the footer once; a footer the
            // host already added also skips it.
            if (listView.getFooterViewsCount() < 1) {
                listView.addFooterView(footerView);
            }
            //控制显示footerView项目
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, footerHeight);
            footerView.setLayoutParams(layoutParams);
            footerView.setVisibility(View.VISIBLE);
        } else {
            //控制隐藏footerView项目
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 1);
            // Disabling uses height 1 together with GONE, then both the footer and this container
            // request layout so the row shrinks at once.
            footerView.setLayoutParams(layoutParams);
            footerView.setVisibility(View.GONE);

            footerView.requestLayout();
            requestLayout();
        }
    }

    final void loadData() {
        if (loadMoreListener != null) {
            // loading is set before the callback, so any check made while the host loads sees a
            // load in progress. Without a listener nothing happens, not even the flag.
            setLoading(true);
            CourseLogger.log(LOG_TAG, "SwipeRefreshView--loadData-->加载数据");
            loadMoreListener.onLoadMore();
            // After the callback, the list is re-selected at its last visible position, keeping
            // the view near the end.
            listView.setSelection(listView.getLastVisiblePosition());
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Resetting downY to 0 makes downY minus moveY negative until the next ACTION_DOWN. For
        // example, 0 - 860 fails the slop check, so a finished load cannot retrigger from the old
        // drag.
        if (!this.loading) {
            downY = 0;
            upY = 0;
        }
    }

    /**
     * setOnScrollListener replaces any scroll listener already on the list.
     */
    private void bindScrollListener() {
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
