/*
 * Keeps the network list adapter told of the visible rows: each time the scroll state changes, the
 * first and last visible positions are passed to setVisibleRange. onScrolled only calls super.
 */
package com.media.editor.material.audio.music_new;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MusicNetworkScrollListener extends RecyclerView.OnScrollListener {
    final MusicNetworkFragment fragment;

    MusicNetworkScrollListener(MusicNetworkFragment fragment) {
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
        if (layoutManager instanceof LinearLayoutManager) {
            // When no row is showing, both positions are -1 and are still passed on.
            int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (fragment.adapter != null) {
                fragment.adapter.setVisibleRange(firstPosition, lastPosition);
            }
        }
    }
}
