package com.media.editor.view.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.List;

/**
 * 横向刻度尺（滤镜强度、变速）：刻度随手指左右滚动，视图中线下的刻度就是当前值（0..max）。
 * Every tick is tickSpacing px apart; every divisions-th tick is long and carries a label (the value,
 * or the speed label set by setSpeedBar): getCountPer() is the ticks of one such section. Scrolling reports
 * OnScrollListener.onScroll(value, stop), and OnScrollTouchListener.onScrollTouch(value, dragging, countPer).
 */
public class HorizontalScaleScrollView extends BaseScaleView {
    private int lastX;
    private int currentValue;

    public HorizontalScaleScrollView(Context context) {
        super(context);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScaleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private int valueToScroll(int value) {
        return (value - minValue) * tickSpacing;
    }

    private int scrollToValue(int scrollX) {
        if (tickSpacing <= 0) {
            return minValue;
        }
        int value = minValue + Math.round(scrollX / (float) tickSpacing);
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void drawScale(Canvas canvas, Paint linePaint) {
        int center = getWidth() / 2;
        int bottom = getHeight() - paddingSmall;
        for (int value = minValue; value <= maxValue; value++) {
            float x = center + valueToScroll(value);
            int length = value % divisions == 0 ? longTickLength : midTickLength / 2;
            linePaint.setAlpha(value % divisions == 0 ? 255 : 128);
            canvas.drawLine(x, bottom - length, x, bottom, linePaint);
        }
        // the indicator stays in the middle of the view
        linePaint.setAlpha(255);
        linePaint.setColor(0xFFFFD60A);
        float indicator = getScrollX() + center;
        canvas.drawLine(indicator, paddingLarge, indicator, bottom, linePaint);
    }

    @Override
    protected void drawLabels(Canvas canvas, Paint linePaint, Paint textPaint) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        int center = getWidth() / 2;
        float y = getHeight() - paddingSmall - longTickLength - textOffset - paddingSmall;
        for (int value = minValue; value <= maxValue; value += divisions) {
            int index = (value - minValue) / divisions;
            String label;
            if (!speedBarLabels.isEmpty()) {
                if (index >= speedBarLabels.size()) {
                    break;
                }
                label = speedBarLabels.get(index);
            } else {
                label = String.valueOf(value);
            }
            canvas.drawText(label, center + valueToScroll(value), y, textPaint);
        }
    }

    @Override
    public void setDefaultPosition(DEFAULT_POS pos, int offset) {
        defaultPos = pos;
        int value;
        switch (pos) {
            case defaultLeft:
            case defaultMid:
            case defaultRight:
                // the offset counts ticks from the scale's start (speed: i * countPer + part; intensity: its value)
                value = minValue + offset;
                break;
            default:
                value = currentValue;
                break;
        }
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        scroller.forceFinished(true);
        scrollTo(valueToScroll(currentValue), 0);
        scroller.setFinalX(getScrollX());
        invalidate();
        // reported as a settled move, not a drag: the listeners show the value (the speed's length, the intensity's label)
        if (scrollListener != null) {
            scrollListener.onScroll(currentValue, false);
        }
        if (scrollTouchListener != null) {
            scrollTouchListener.onScrollTouch(currentValue, false, getCountPer());
        }
    }

    /** the ticks of one labelled section */
    @Override
    public int getCountPer() {
        return divisions;
    }

    @Override
    public int getMax() {
        return maxValue;
    }

    @Override
    public void setSpeedBar(List<String> labelList) {
        speedBarLabels.clear();
        if (labelList != null) {
            speedBarLabels.addAll(labelList);
            if (!labelList.isEmpty()) {
                maxValue = minValue + (labelList.size() - 1) * divisions;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                pressX = x;
                pressY = (int) event.getY();
                lastX = x;
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollTouchListener != null) {
                    scrollTouchListener.onScrollTouch(scrollToValue(getScrollX()), false, getCountPer());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = getScrollX() + (lastX - x);
                target = Math.max(valueToScroll(minValue), Math.min(valueToScroll(maxValue), target));
                scrollTo(target, 0);
                lastX = x;
                scrolling = true;
                notifyValue(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                scrolling = false;
                int value = scrollToValue(getScrollX());
                scrollTo(valueToScroll(value), 0);
                scroller.setFinalX(getScrollX());
                currentValue = value;
                if (scrollListener != null) {
                    scrollListener.onScroll(value, true);
                }
                if (scrollTouchListener != null) {
                    scrollTouchListener.onScrollTouch(value, false, getCountPer());
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyValue(boolean stop) {
        int value = scrollToValue(getScrollX());
        if (value != currentValue || stop) {
            currentValue = value;
            if (scrollListener != null) {
                scrollListener.onScroll(value, stop);
            }
            if (scrollTouchListener != null) {
                scrollTouchListener.onScrollTouch(value, true, getCountPer());
            }
        }
        invalidate();
    }
}
