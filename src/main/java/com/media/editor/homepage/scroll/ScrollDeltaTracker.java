package com.media.editor.homepage.scroll;

import android.view.View;
import android.widget.AbsListView;

/**
 * Follows how far a list's content moved (px, negative when it moves up) since the list last came
 * to rest, so a view floating over a row (the feed's playing video) can move with it.
 */
public class ScrollDeltaTracker {
    private int lastFirstVisible = -1;
    private int lastTop;
    private int lastHeight;
    private float moveDelta;

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            moveDelta = 0;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view == null || view.getChildCount() == 0) {
            return;
        }
        View first = view.getChildAt(0);
        int top = first.getTop();
        int height = first.getHeight();
        if (lastFirstVisible >= 0) {
            if (firstVisibleItem == lastFirstVisible) {
                moveDelta += top - lastTop;
            } else if (firstVisibleItem == lastFirstVisible + 1) {
                moveDelta += top - (lastTop + lastHeight);
            } else if (firstVisibleItem == lastFirstVisible - 1) {
                moveDelta += (top + height) - lastTop;
            }
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
        lastHeight = height;
    }

    public float getMoveDelta() {
        return moveDelta;
    }
}
