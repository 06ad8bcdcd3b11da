package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.view.SlideHorizontalScrollView;

/**
 * Scroll view of the split-screen cut axis. When a touch or fling ends it waits until scrollX
 * settles (ScrollSettleRunnable) and then snaps the axis to scrollTarget, the nearest start that
 * keeps the whole selected duration inside the clip.
 */
public class SplitHorizontalScrollView extends SlideHorizontalScrollView {
    /** scrollX seen by the last settle check */
    int lastScrollX = -1;
    /** start position the axis snaps to once scrolling has settled */
    int scrollTarget = 0;
    SplitAxisFragment owner;
    SplitFrameFragment splitFrame;
    final View hostView = this;
    private final Runnable settleRunnable = new ScrollSettleRunnable(this);

    public SplitHorizontalScrollView(Context context) {
        super(context);
    }

    public SplitHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindFrames(SplitFrameFragment splitFrame, SplitAxisFragment owner) {
        this.splitFrame = splitFrame;
        this.owner = owner;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollTarget = clampTarget(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollX = getScrollX();
            hostView.removeCallbacks(settleRunnable);
            hostView.postDelayed(settleRunnable, 42L);
        }
        return handled;
    }

    /** the start may not pass the point where the selection would run over the clip end */
    private int clampTarget(int x) {
        if (owner == null || owner.getSlideView() == null) {
            return Math.max(0, x);
        }
        SplitVideoSlideView slideView = owner.getSlideView();
        long free = slideView.getClipDuration() - slideView.getSelDuration();
        int max = (int) slideView.getDataController().timeToDistance(Math.max(0, free));
        return Math.max(0, Math.min(x, max));
    }
}
