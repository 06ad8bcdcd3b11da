/*
 * A RecyclerView that, from either constructor, turns off over-scroll effects, creates an
 * OverScroller and attaches an MCardScrollListener built with itself. totalScrollX is
 * package-visible and is not written here.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MCardRecycleView extends RecyclerView {

    int totalScrollX;
    private OverScroller flingScroller;


    public MCardRecycleView(Context context) {
        super(context);
        initScroller();
    }

    public MCardRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Public, so calling it again replaces the scroller and adds a further scroll listener.
     */
    public void initScroller() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        flingScroller = new OverScroller(getContext());
        MCardScrollListener onItemScrollListener = new MCardScrollListener(this);
        addOnScrollListener(onItemScrollListener);
    }
}
