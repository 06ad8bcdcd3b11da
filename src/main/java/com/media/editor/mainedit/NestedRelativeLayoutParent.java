package com.media.editor.mainedit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

/**
 * Outer layout of the creation page: the header (banner, buttons, courses) above the template
 * pager. An upward drag first scrolls the header away (up to the top view height) and then hands
 * the rest of the motion to the current template list through the ScrollCallback; a downward
 * drag or a list's fling at its top brings the header back.
 */
public class NestedRelativeLayoutParent extends RelativeLayout implements ScrollHelper.Parent {

    /**
     * Receives the nested scroll that the header did not take.
     */
    public interface ScrollCallback {
        void onNestedScrollStarted();

        void onNestedScrollStopped();

        void onScroll(int dx, int dy);
    }

    private ScrollCallback rvFling;
    /** Header height in px that can be scrolled away. */
    private int topViewHeight;
    private boolean topViewHeightSet;
    private final int touchSlop;
    private final OverScroller scroller;
    private float downY;
    private float lastY;
    private boolean dragging;

    public NestedRelativeLayoutParent(Context context) {
        this(context, null);
    }

    public NestedRelativeLayoutParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new OverScroller(context);
    }

    public void setRvFling(ScrollCallback callback) {
        this.rvFling = callback;
    }

    /**
     * Sets the height of the header part, in dp, that scrolls away before the templates scroll.
     */
    public void setTopViewHeight(int heightDp) {
        topViewHeightSet = true;
        topViewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                getResources().getDisplayMetrics());
        if (getScrollY() > topViewHeight) {
            scrollTo(0, topViewHeight);
        }
        requestLayout();
    }

    /**
     * Scrolls the header away so the template pager fills the page.
     */
    public void scrollToContent() {
        scroller.forceFinished(true);
        scrollTo(0, topViewHeight);
    }

    @Override
    public boolean isContentOnTop() {
        return getScrollY() >= topViewHeight;
    }

    @Override
    public void onChildFling(int velocityY) {
        // velocityY < 0: the list was at its top, so the header opens with the fling.
        scroller.forceFinished(true);
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, topViewHeight)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until a top view height is set, the whole header (the first child) can scroll away.
        if (!topViewHeightSet && getChildCount() > 0) {
            topViewHeight = getChildAt(0).getMeasuredHeight();
        }
        // The children get the page height plus the header part, so the pager fills the page
        // once the header is scrolled away.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (topViewHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + topViewHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - ev.getY();
                // Up while the header shows, or down while it is partly scrolled away.
                if (Math.abs(dy) > touchSlop && ((dy > 0 && !isContentOnTop()) || (dy < 0 && getScrollY() > 0 && !isContentOnTop()))) {
                    dragging = true;
                    lastY = ev.getY();
                    if (rvFling != null) {
                        rvFling.onNestedScrollStarted();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                int before = getScrollY();
                scrollTo(0, before + dy);
                int rest = dy - (getScrollY() - before);
                // Whatever the header could not take moves the current template list.
                if (rest != 0 && rvFling != null) {
                    rvFling.onScroll(0, rest);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && rvFling != null) {
                    rvFling.onNestedScrollStopped();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
