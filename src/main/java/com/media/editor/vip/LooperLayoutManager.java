package com.media.editor.vip;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向布局管理器；开启循环后首尾相接，可无限滚动（VIP 功能列表的跑马灯）。
 */
public class LooperLayoutManager extends RecyclerView.LayoutManager {

    private boolean looperEnable = true;

    public void setLooperEnable(boolean looperEnable) {
        this.looperEnable = looperEnable;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0 || state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        int left = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            layoutDecorated(child, left, 0, left + width, height);
            left += width;
            if (left > getWidth()) {
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int travel = fill(dx, recycler);
        if (travel == 0) {
            return 0;
        }
        offsetChildrenHorizontal(-travel);
        recycleHidden(dx, recycler);
        return travel;
    }

    /**
     * 在滚动方向补上将要露出的子项；不循环时到头即止。返回实际可滚动的距离。
     */
    private int fill(int dx, RecyclerView.Recycler recycler) {
        if (dx > 0) {
            while (true) {
                View last = getChildAt(getChildCount() - 1);
                if (last == null || getDecoratedRight(last) - dx >= getWidth()) {
                    break;
                }
                int nextPosition = getPosition(last) + 1;
                if (nextPosition >= getItemCount()) {
                    if (!looperEnable) {
                        return Math.max(0, Math.min(dx, getDecoratedRight(last) - getWidth()));
                    }
                    nextPosition = 0;
                }
                View child = recycler.getViewForPosition(nextPosition);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                int right = getDecoratedRight(last);
                layoutDecorated(child, right, 0, right + getDecoratedMeasuredWidth(child),
                        getDecoratedMeasuredHeight(child));
            }
        } else if (dx < 0) {
            while (true) {
                View first = getChildAt(0);
                if (first == null || getDecoratedLeft(first) - dx <= 0) {
                    break;
                }
                int prevPosition = getPosition(first) - 1;
                if (prevPosition < 0) {
                    if (!looperEnable) {
                        return Math.min(0, Math.max(dx, getDecoratedLeft(first)));
                    }
                    prevPosition = getItemCount() - 1;
                }
                View child = recycler.getViewForPosition(prevPosition);
                addView(child, 0);
                measureChildWithMargins(child, 0, 0);
                int left = getDecoratedLeft(first);
                layoutDecorated(child, left - getDecoratedMeasuredWidth(child), 0, left,
                        getDecoratedMeasuredHeight(child));
            }
        }
        return dx;
    }

    /**
     * 回收已完全滑出屏幕的子项。
     */
    private void recycleHidden(int dx, RecyclerView.Recycler recycler) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            if (dx > 0 && getDecoratedRight(child) < 0) {
                removeAndRecycleView(child, recycler);
            } else if (dx < 0 && getDecoratedLeft(child) > getWidth()) {
                removeAndRecycleView(child, recycler);
            }
        }
    }
}
