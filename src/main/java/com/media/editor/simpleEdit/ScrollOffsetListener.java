/*
 * Scroll listener that, after every scroll step, copies the layout manager's first and last
 * visible item positions into the fragment's visibleStart and visibleEnd.
 */
package com.media.editor.simpleEdit;

import androidx.recyclerview.widget.RecyclerView;

class ScrollOffsetListener extends RecyclerView.OnScrollListener {
    final Fragment_MultiJoint fragment;

    ScrollOffsetListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Scroll-state changes need no tracking, so only the base behaviour runs.
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Either position can be RecyclerView.NO_POSITION (-1) when no item is visible.
        fragment.visibleStart = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.visibleEnd = fragment.layoutManager.findLastVisibleItemPosition();
    }
}
