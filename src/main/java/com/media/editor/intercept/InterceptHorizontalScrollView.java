package com.media.editor.intercept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scroll panel of the intercept screen's thumbnail strip. It tells its
 * {@link InterceptVideoSlideView} about touches and scrolls, and, once a fling has settled (the
 * scroll position stopped changing), reports the scroll state to an optional
 * ScrollStateListener.
 */
public class InterceptHorizontalScrollView extends HorizontalScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface ScrollStateListener {
        void onScrollStateChanged(int state);
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    ScrollStateListener scrollListener;
    int lastScrollX;
    int scrollState = SCROLL_STATE_IDLE;
    private final Runnable settleRunnable = new ScrollSettleRunnable(this);
    private InterceptVideoSlideView slideView;
    private InterceptFragment fragment;

    public InterceptHorizontalScrollView(Context context) {
        this(context, null);
    }

    public InterceptHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlideView(InterceptVideoSlideView slideView) {
        this.slideView = slideView;
    }

    public void setData(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrollState = SCROLL_STATE_TOUCH;
                handler.removeCallbacks(settleRunnable);
                if (slideView != null) {
                    slideView.onPanelTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollState = SCROLL_STATE_FLING;
                lastScrollX = getScrollX();
                handler.removeCallbacks(settleRunnable);
                handler.postDelayed(settleRunnable, 42);
                if (slideView != null) {
                    slideView.onPanelTouchUp();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (slideView != null) {
            slideView.onPanelScrolled(l);
        }
    }

    /** Called by ScrollSettleRunnable through the listener path once scrolling stopped. */
    void markIdle() {
        scrollState = SCROLL_STATE_IDLE;
    }

    InterceptFragment getFragment() {
        return fragment;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
