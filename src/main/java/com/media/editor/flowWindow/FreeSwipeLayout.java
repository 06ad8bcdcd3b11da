package com.media.editor.flowWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root layout of the main screen: while enabled, a swipe from the left edge moves the target
 * views (the full-screen video page) to the right. Released past half the width, or flung to the
 * right, they leave the screen (STATE_CLOSED); otherwise they slide back (STATE_RESTORED).
 * Touch events during a swipe are also handed to the extra-motion listener (the corner that
 * collects a course).
 */
public class FreeSwipeLayout extends FrameLayout implements FlowDragHelper.DragCallback {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_RESTORED = 2;
    public static final int STATE_CLOSED = 3;

    public interface SwipeListener {
        void onSwipeStateChanged(int state);

        /**
         * @param progress 0 at rest, 1 when the targets are a full width to the right
         */
        void onSwipeProgress(float progress);
    }

    public interface OnExtraMotionEventListener {
        void onExtraMotion(MotionEvent event);
    }

    /**
     * Left edge at rest and now, set by GlobalLayoutListener after the first layout.
     */
    int originLeft;
    int currentLeft;

    private final FlowDragHelper dragHelper;
    private final List<View> targetViews = new ArrayList<>();
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private OnExtraMotionEventListener extraMotionListener;
    private boolean enable;
    private boolean closing;

    public FreeSwipeLayout(Context context) {
        this(context, null);
    }

    public FreeSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = FlowDragHelper.create(this, this);
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) {
            dragHelper.cancel();
        }
    }

    public void addTargetView(View view) {
        if (view != null && !targetViews.contains(view)) {
            targetViews.add(view);
        }
    }

    public void removeTargetView(View view) {
        if (view != null && targetViews.remove(view)) {
            view.setTranslationX(0);
        }
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void setOnExtraMotionEventListener(OnExtraMotionEventListener listener) {
        this.extraMotionListener = listener;
    }

    private boolean canSwipe() {
        return enable && !targetViews.isEmpty();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (extraMotionListener != null && dragHelper.getState() == FlowDragHelper.STATE_DRAGGING) {
            extraMotionListener.onExtraMotion(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canSwipe() && dragHelper.shouldIntercept(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void moveTargetsTo(int left) {
        currentLeft = Math.max(originLeft, left);
        int offset = currentLeft - originLeft;
        for (View view : targetViews) {
            view.setTranslationX(offset);
        }
        float progress = getWidth() > 0 ? offset / (float) getWidth() : 0f;
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onSwipeProgress(progress);
        }
    }

    private void notifyState(int state) {
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onSwipeStateChanged(state);
        }
    }

    @Override
    public void onViewReleased(float xVel, float yVel) {
        int width = getWidth();
        closing = xVel > 0 || currentLeft - originLeft > width / 2;
        int finalLeft = closing ? originLeft + width : originLeft;
        dragHelper.settleCapturedViewAt(currentLeft, 0, finalLeft, 0);
        invalidate();
    }

    @Override
    public void onStateChanged(int state) {
        if (state == FlowDragHelper.STATE_DRAGGING) {
            closing = false;
            notifyState(STATE_DRAGGING);
        } else if (state == FlowDragHelper.STATE_IDLE) {
            if (closing) {
                notifyState(STATE_CLOSED);
                // The closed page is gone; the next target starts at rest.
                moveTargetsTo(originLeft);
                closing = false;
            } else {
                notifyState(STATE_RESTORED);
            }
        }
    }

    @Override
    public void onSettlePosition(int newX, int newY) {
        moveTargetsTo(newX);
    }

    @Override
    public void onEdgeTouched(int edgeFlags) {
    }

    @Override
    public void onPositionChanged(int x, int y) {
        moveTargetsTo(originLeft + x);
    }

    @Override
    public int getDragRangeX() {
        return getWidth();
    }

    @Override
    public int getDragRangeY() {
        return 0;
    }

    @Override
    public int getViewLeft() {
        return currentLeft;
    }

    @Override
    public int getViewTop() {
        return 0;
    }
}
