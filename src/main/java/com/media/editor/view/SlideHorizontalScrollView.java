package com.media.editor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.media.editor.widget.SlowScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴的横向滚动容器：滚动时通知页面（setSlideScrollListener）和绑定的轨道视图（bindView），
 * 并报告滚动状态（按下、手指拖动、停止）给 SlowScrollView.ScrollStateListener。
 */
public class SlideHorizontalScrollView extends HorizontalScrollView {
    private static final int IDLE_CHECK_DELAY = 80;

    private SlideScrollListener slideScrollListener;
    private final List<SlideScrollListener> boundViews = new ArrayList<>();
    private SlowScrollView.ScrollStateListener scrollStateListener;
    private boolean touching;
    private int lastCheckedScrollX = -1;
    private ValueAnimator scrollAnimator;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                return;
            }
            int x = getScrollX();
            if (x == lastCheckedScrollX) {
                lastCheckedScrollX = -1;
                notifyState(SlowScrollView.ScrollType.IDLE);
            } else {
                lastCheckedScrollX = x;
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public SlideHorizontalScrollView(Context context) {
        super(context);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** the page that follows the timeline */
    public void setSlideScrollListener(SlideScrollListener listener) {
        this.slideScrollListener = listener;
    }

    /** a track view (frames, stickers, time ruler, music) that scrolls with the timeline */
    public void bindView(SlideScrollListener view) {
        if (view != null && !boundViews.contains(view)) {
            boundViews.add(view);
            view.onSlideScrollChanged(getScrollX(), getWidth(), getScrollX());
        }
    }

    public void setScrollViewStateChange(SlowScrollView.ScrollStateListener listener) {
        this.scrollStateListener = listener;
    }

    /** scrolls to (x, y) in duration ms */
    public void scrollToWithDuration(int x, int y, int duration) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        final int startX = getScrollX();
        final int startY = getScrollY();
        final int endX = x;
        final int endY = y;
        if (duration <= 0) {
            scrollTo(endX, endY);
            return;
        }
        scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
        scrollAnimator.setDuration(duration);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                scrollTo(startX + Math.round((endX - startX) * f), startY + Math.round((endY - startY) * f));
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getWidth();
        for (SlideScrollListener view : new ArrayList<>(boundViews)) {
            view.onSlideScrollChanged(l, width, oldl);
        }
        if (slideScrollListener != null) {
            slideScrollListener.onSlideScrollChanged(l, width, oldl);
        }
        if (!touching) {
            removeCallbacks(idleCheck);
            lastCheckedScrollX = l;
            postDelayed(idleCheck, IDLE_CHECK_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (scrollAnimator != null) {
                    scrollAnimator.cancel();
                }
                removeCallbacks(idleCheck);
                notifyState(SlowScrollView.ScrollType.DONW);
                for (SlideScrollListener view : new ArrayList<>(boundViews)) {
                    view.onPointerDown(ev);
                }
                if (slideScrollListener != null) {
                    slideScrollListener.onPointerDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                notifyState(SlowScrollView.ScrollType.TOUCH_SCROLL);
                for (SlideScrollListener view : new ArrayList<>(boundViews)) {
                    view.onPointerMove(ev);
                }
                if (slideScrollListener != null) {
                    slideScrollListener.onPointerMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                for (SlideScrollListener view : new ArrayList<>(boundViews)) {
                    view.onPointerUp(ev);
                }
                if (slideScrollListener != null) {
                    slideScrollListener.onPointerUp(ev);
                }
                lastCheckedScrollX = getScrollX();
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SlowScrollView.ScrollType lastState;

    private void notifyState(SlowScrollView.ScrollType state) {
        if (state == lastState) {
            return;
        }
        lastState = state;
        if (scrollStateListener != null) {
            scrollStateListener.onScrollChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(idleCheck);
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
