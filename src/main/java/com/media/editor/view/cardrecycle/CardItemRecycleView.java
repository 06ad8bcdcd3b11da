/*
 * A RecyclerView that turns off overscroll effects, creates an OverScroller and registers a
 * CardItemScrollListener built on this view, whether it is made from code or from XML.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CardItemRecycleView extends RecyclerView {

    private OverScroller scroller;

    int scrollMarker;

    public CardItemRecycleView(Context context) {
        super(context);
        init();
    }

    public CardItemRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, and each call adds another scroll listener, so calling it again
     * would register a second one.
     */
    public void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        scroller = new OverScroller(getContext());
        addOnScrollListener(new CardItemScrollListener(this));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }
}
