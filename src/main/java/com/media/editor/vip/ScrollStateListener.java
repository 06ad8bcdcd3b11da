/*
 * Ties the feature list's auto-scroll timer to the user's scrolling: the timer stops when a drag
 * or fling starts and starts again once the list is idle.
 */
package com.media.editor.vip;

import androidx.recyclerview.widget.RecyclerView;

class  ScrollStateListener extends RecyclerView.OnScrollListener  {
    final VipFragment vipFragment;

    ScrollStateListener(VipFragment fragment) {
        vipFragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i,int j) {
        // Only forwards to the base class; scroll offsets are not used.
        super.onScrolled(recyclerView, i, j);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // Settling is treated like dragging, so the timer stays off until a fling has fully
        // stopped.
        switch (i) {
            case RecyclerView.SCROLL_STATE_IDLE:
                vipFragment.startTimer();
                return;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                vipFragment.stopTimer();
                return;
            case RecyclerView.SCROLL_STATE_SETTLING:
                vipFragment.stopTimer();
                return;
            default:
                return;
        }
    }
}
