/*
 * Scroll listener that tells the fragment's adapter which item positions are visible each time the
 * list's scroll state changes.
 */
package com.media.editor.material.audio.music_new;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ListScrollListener extends RecyclerView.OnScrollListener {

    final MusicListFragment fragment;

    ListScrollListener(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only linear layout managers report first and last visible positions. With any other
        // manager the adapter's range is left untouched.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            // Either position can be RecyclerView.NO_POSITION (-1) when no item is visible, and
            // that value is passed on unchanged.
            int lastVisibleItem = linearManager.findLastVisibleItemPosition();
            int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
            // Skipped while the fragment has no adapter.
            if (fragment.adapter != null) {
                fragment.adapter.setVisibleRange(firstVisibleItem, lastVisibleItem);
            }
        }
    }
}
