/*
 * A RecyclerView that, from either constructor, uses init to disable overscroll effects, create an
 * OverScroller and add a CardScrollListener built on this view.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CardRecycleView extends RecyclerView {

    private OverScroller scroller;

    int scrollMarker;

    public CardRecycleView(Context context) {
        super(context);
        init();
    }

    public CardRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Each call registers a new CardScrollListener, so a repeat call would leave two listeners
     * attached.
     */
    public void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext());
        addOnScrollListener(new CardScrollListener(this));
    }
}
