package com.media.editor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/********************************************************
 * 惯性减慢的横向滚动视图，并报告滚动状态：按下（DONW）、手指拖动（TOUCH_SCROLL）、惯性滑动（FLING）、停止（IDLE）。
 * ScrollType / ScrollStateListener 也被时间轴等其它滚动视图共用。
 *******************************************************/
public class SlowScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, DONW, TOUCH_SCROLL, FLING
    }

    public interface ScrollStateListener {
        void onScrollChanged(ScrollType type);
    }

    /* 惯性速度缩小的倍数 */
    private static final int FLING_DIVISOR = 3;
    private static final long IDLE_CHECK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScrollStateListener scrollStateListener;
    private ScrollType state = ScrollType.IDLE;
    private int lastScrollX = -1;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastScrollX) {
                setState(ScrollType.IDLE);
            } else {
                lastScrollX = getScrollX();
                handler.postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public SlowScrollView(Context context) {
        super(context);
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollStateListener(ScrollStateListener listener) {
        scrollStateListener = listener;
    }

    private void setState(ScrollType type) {
        if (state == type) {
            return;
        }
        state = type;
        if (scrollStateListener != null) {
            scrollStateListener.onScrollChanged(type);
        }
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX / FLING_DIVISOR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(idleCheck);
                setState(ScrollType.DONW);
                break;
            case MotionEvent.ACTION_MOVE:
                setState(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setState(ScrollType.FLING);
                lastScrollX = getScrollX();
                handler.removeCallbacks(idleCheck);
                handler.postDelayed(idleCheck, IDLE_CHECK_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
