/*
 * Watches the local song list. It slides the extract bar away while the user scrolls one way and
 * back when they scroll the other. Whenever the scroll state changes, it reports the first and
 * last visible rows to the adapter. The direction is kept on the fragment so the animation starts
 * only when the direction changes, not on every scroll event.
 */
package com.media.editor.material.audio.music_new;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MusicLocalScrollListener extends RecyclerView.OnScrollListener {
    final MusicLocalFragment fragment;

    MusicLocalScrollListener(MusicLocalFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Log.d("xxxxxx", "dy:" + dy);
        // A positive dy hides the bar and a negative dy shows it. A dy of 0 and repeats in the
        // same direction do nothing, so the animation is not restarted on each frame.
        if (dy > 0 && fragment.scrollDirection != 1) {//向上
            fragment.scrollDirection = 1;
            fragment.slideLayout(true);
        } else if (dy < 0 && fragment.scrollDirection != -1) {//向下
            fragment.scrollDirection = -1;
            fragment.slideLayout(false);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // With no rows showing, the layout manager returns -1 for both ends, and that is
            // passed on unchanged.
            int lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int firstPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (fragment.adapter != null) {
                fragment.adapter.setVisibleRange(firstPosition, lastPosition);
            }
        }
    }
}
