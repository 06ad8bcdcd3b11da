/*
 * Shows a horizontally scrollable ruler: ticks 0.1 units apart with every fifth one taller, a line
 * fixed at the view's center marking the current value, and snapping with a short vibration onto
 * the nearest tall tick. setSlideRange sets the value range and scroll length, onMeasure sizes the
 * inner content so the scroll distance equals that length, and onSizeChanged fixes tick heights
 * and the center. During a drag, onTouchEvent runs the normal scroll and then dealTouchMove, which
 * can lock the scroll on a tall tick while the finger stays in a small window around where the
 * snap happened. onScrollChanged reports the center position to the listener.
 */
package com.media.editor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;

public class DividingRulerScrollBar extends HorizontalScrollView {
    /**
     * Index of the tall tick last snapped to, counted in majorSpacing steps from tick 0; -1 when
     * none.
     */
    private int markIndex = -1;
    /**
     * Empty, nearly transparent child whose width sets how far the view can scroll.
     */
    private View indicatorView;
    private float tickSpacing, strokeWidth;
    private float tickInset, minorInset;

    private Paint majorPaint = new Paint();
    private Paint minorPaint = new Paint();
    private Paint indicatorPaint = new Paint();

    private Vibrator vibrator;
    /**
     * -3 never equals a real width, so it forces countChildSize at the next measure.
     */
    private int lastWidth = -3;
    private int lastHeight = -3;
    private int tickCount = 0;
    /**
     * X of tick 0 in content coordinates.
     */
    private float startOffset;
    private float minorTop, minorBottom, majorTop, majorBottom;
    private int heightPx;

    /**
     * slideRange is the value span that one screen of 50 ticks covers; slideRangePx is the scroll
     * length in pixels.
     */
    private float slideRange = 5, slideRangePx;
    private float scaleWidth;
    private float majorSpacing;
    /**
     * True while markIndex holds a tick; cleared once the ruler position leaves targetStart to
     * targetEnd.
     */
    private boolean marked = false;
    private int halfWidth;

    private RulerScrollListener listener;
    /**
     * Limits each snap to one vibration; reset when the finger leaves the lock window.
     */
    private boolean vibrated = false;
    private LinearLayout.LayoutParams contentParams;
    /**
     * rangeStart is the value placed under the center line at scroll 0; rangeEnd is at most
     * slideRange.
     */
    float rangeStart, rangeEnd;

    /**
     * How close, in pixels, the ruler position must come to a tall tick to snap to it.
     */
    private float scopeTolerance;
    /**
     * Half width both of the ruler window that keeps markIndex and of the finger window that keeps
     * the lock.
     */
    private float markHalfWidth;
    private float selectedPosition;
    /**
     * Scroll x that puts selectedPosition under the center line.
     */
    private float scrollTarget;
    private float targetStart, targetEnd;

    /**
     * Finger x at snap time, and the window around it within which the scroll stays pinned.
     */
    private float touchX, touchRangeStart, touchRangeEnd;

    public DividingRulerScrollBar(Context context) {
        super(context);
        initViews(context);
    }

    public DividingRulerScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        tickSpacing = Tools.dp2px(context, 10);//每5个unit一组，50个unit占一屏幕
        majorSpacing = tickSpacing * 5;
        scaleWidth = tickSpacing * 50;

        strokeWidth = Tools.dp2px(context, 1);
        tickInset = Tools.dp2px(context, 11);
        minorInset = Tools.dp2px(context, 7);

        // One LinearLayout holds the indicator view, since HorizontalScrollView accepts a single
        // direct child.
        LinearLayout ll = new LinearLayout(context);
        ll.setHorizontalGravity(Gravity.NO_GRAVITY);

        indicatorView = new View(context);
        contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorView.setLayoutParams(contentParams);
        indicatorView.setBackgroundColor(Color.argb(3, 0, 255, 0));

        ll.addView(indicatorView);
        addView(ll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        majorPaint.setColor(Color.WHITE);
        majorPaint.setStrokeWidth(strokeWidth);
        majorPaint.setAntiAlias(true);

        minorPaint.setColor(0x66ffffff);
        minorPaint.setStrokeWidth(strokeWidth);
        minorPaint.setAntiAlias(true);


        indicatorPaint.setColor(0xFF0087FF);
        indicatorPaint.setStrokeWidth(strokeWidth);
        indicatorPaint.setAntiAlias(true);

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        scopeTolerance = Tools.dp2px(context, 4);//pix
        markHalfWidth = Tools.dp2px(context, 5);
        // Defaults: values 0.2 to 5, with 5 units per screen.
        this.setSlideRange(0.2f, 5f, 5f);
    }

    public void setSlideRange(float fullStart, float fullEnd, float defaultEnd) {
        this.rangeStart = fullStart;
        this.rangeEnd = fullEnd;
        if (this.rangeEnd > defaultEnd) {
            this.rangeEnd = defaultEnd;
        }
        this.slideRange = defaultEnd;
        // Equals (rangeEnd - rangeStart) / slideRange screens: with the defaults (5 - 0.2) / 5 of
        // scaleWidth, i.e. 48 ticks, so a full scroll moves the center from the 0.2 tick to the
        // 5.0 tick.
        slideRangePx = (rangeEnd / slideRange) * scaleWidth - rangeStart / slideRange * scaleWidth;
        tickCount = (int) (rangeEnd / 0.1f) + 1;
        // Resetting lastWidth makes the next onMeasure recount the content for the new range, and the
        // content view's own request has it measured again at its new width.
        lastWidth = -3;
        indicatorView.requestLayout();
        CourseLogger.log("dev01", "DividingRulerScrollBar-setSlideRange-slideRangePx->" + slideRangePx);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);
        // Child width is recomputed when the measured width changes or setSlideRange has reset
        // lastWidth.
        if (lastWidth != w) {
            lastWidth = w;
            lastHeight = h;
            countChildSize(w, h);
        }
        // Runs after countChildSize, so the child is measured with the new content width in this
        // same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //宽度包括滑动距离
    protected void countChildSize(float w, float h) {
        CourseLogger.log("dev01", "DividingRulerScrollBar-countChildSize-w->" + w + "-h->" + h);
        // Puts tick 0 where the rangeStart tick lands at the center at scroll 0: with rangeStart
        // 0.2, tick index 2 sits at w / 2.
        startOffset = (w / 2f) - (rangeStart / 0.1f) * tickSpacing;//起始偏移
        // Content is the view width plus the scroll length, so scrollX runs from 0 to
        // slideRangePx.
        contentParams.width = (int) (w + slideRangePx);
    }

    protected void countDividerSize(float w, float h) {
        CourseLogger.log("dev01", "DividingRulerScrollBar-countChildSize-w->" + w + "-h->" + h);
        // Ticks are centered vertically with lengths tickInset and minorInset: for h 150 and
        // tickInset 33, tall ticks run from 58.5 to 91.5.
        majorTop = (h - tickInset) / 2f;
        majorBottom = h - majorTop;
        minorTop = (h - minorInset) / 2f;
        minorBottom = h - minorTop;
        heightPx = (int) h;
        // The view's horizontal center, where the indicator line is drawn and the ruler position
        // is read.
        halfWidth = (int) (w / 2f);
        CourseLogger.log("dev01", "DividingRulerScrollBar-countChildSize-paramsContent.width->" + contentParams.width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Tick geometry follows this view's own size, not the content width.
        countDividerSize(w, h);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float posX = startOffset;
        // Draws 51 ticks from startOffset, indices 0 to 50; index 0 and every fifth after it are
        // tall.
        for (int i = 0; i < 51; i++) {
            // 绘制数轴，长线的间隔相对来说大一些。
            if (i % 5 == 0) {
                canvas.drawLine(posX, majorTop, posX, majorBottom, majorPaint);
            } else {
                // 绘制数轴，短线的间隔相对来说小一些。
                canvas.drawLine(posX, minorTop, posX, minorBottom, minorPaint);
            }
            posX += tickSpacing;
        }
        //这个地方为了获取绘制了的指示线偏移，使用了画布偏移参数
        float indicatorPos = getScrollX() + halfWidth;
        canvas.drawLine(indicatorPos, 0, indicatorPos, heightPx, indicatorPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler returns false and takes no part in the gesture.
        if (!isEnabled()) return false;
        float x_event = event.getX();

        // The lock check runs before and after the normal scroll handling, so a pinned ruler does
        // not drift while the finger stays in the window.
        dealTouchEventStart(event);

        boolean result = super.onTouchEvent(event);

        dealTouchEventEnd(event);

        return result;
    }

    /**
     * True while the scroll is locked to scrollTarget; set by a snap and cleared when the finger
     * leaves the window or the gesture ends.
     */
    boolean inTargetScope = false;

    public void dealTouchEventStart(MotionEvent event) {
        float x_event = event.getX();
        CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-targetScopeMark->" + inTargetScope);
        CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-x_event->" + x_event);
        CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-targetOutEventStart->" + touchRangeStart);
        CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-targetOutEventEnd->" + touchRangeEnd);
        // Same lock check as in dealTouchMove, and it runs for every action, ACTION_DOWN included.
        if (inTargetScope) {
            if (x_event >= touchRangeStart && x_event <= touchRangeEnd) {
                CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-1->");
                scrollTo((int) scrollTarget, 0);
                if (!vibrated) {
                    vibrated = true;
                    vibrator.vibrate(40);
                }
            } else {
                CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-2->");
                inTargetScope = false;
                vibrated = false;
            }
        }//end_if
    }

    public void dealTouchEventEnd(MotionEvent event) {
        float x_event = event.getX();
        // DOWN needs nothing here; UP makes a last snap check and then drops the lock, and CANCEL
        // only drops it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventEnd-targetScopeMark->" + inTargetScope);
            dealTouchMove(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            dealTouchMove(event);
            inTargetScope = false;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            inTargetScope = false;
        }
    }

    public void dealTouchMove(MotionEvent event) {
        float x_event = event.getX();
        //当前Scroll触点距离XY轴的距离
        if (inTargetScope) {
            // While locked, a finger inside touchRangeStart to touchRangeEnd pins the scroll at
            // scrollTarget; leaving that window ends the lock and clears vibrated.
            if (x_event >= touchRangeStart && x_event <= touchRangeEnd) {
                CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-1->");
                scrollTo((int) scrollTarget, 0);
                if (!vibrated) {
                    vibrated = true;
                    vibrator.vibrate(40);
                }
            } else {
                CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventStart-2->");
                inTargetScope = false;
                vibrated = false;
            }
        } else {
            // Get the current ruler position (in pixels).
            float x_start = this.getScrollX() + halfWidth - startOffset;

            // Index of the closest major tick at or before the current position.
            // 按5个小格大小来计，获取 num区间
            // 由于绘制时，是从 间隔通过startOffset 跟 第一个刻度轴交错起来了
            int target_int = (int) (x_start / majorSpacing);
            CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventEnd-target_int->" + target_int + "-x_start->" + x_start);
            CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventEnd-(target_int*unit_5_width_px)->" + target_int * majorSpacing);
            CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventEnd-(target_int*unit_5_width_px + target_in_scope_f)->" + (target_int * majorSpacing + scopeTolerance));
            CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventEnd-(target_int*unit_5_width_px - target_in_scope_f)->" + (target_int * majorSpacing - scopeTolerance));

            boolean in_mark = false;
            // A snapped tick is forgotten once the position moves more than markHalfWidth from it,
            // so coming back to it can snap again.
            if (marked) {
                if (!(x_start >= targetStart && x_start <= targetEnd)) {
                    marked = false;
                    markIndex = -1;
                }
            }

            //当前Scroll的VIEW的width / 2 再减去间隔下标 表示 下个pos 对应的X坐标，是否在下个刻度区域 或者 上一个刻度区域
            if (x_start >= target_int * majorSpacing - scopeTolerance && x_start <= target_int * majorSpacing + scopeTolerance) {
                if (markIndex != target_int) {
                    selectedPosition = target_int * majorSpacing;
                    markIndex = target_int;
                    marked = true;
                    in_mark = true;
                }
            } else if (x_start >= (target_int + 1) * majorSpacing - scopeTolerance && x_start <= (target_int + 1) * majorSpacing + scopeTolerance) {
                if (markIndex != target_int + 1) {
                    int index = target_int + 1;
                    selectedPosition = index * majorSpacing;
                    markIndex = index;
                    marked = true;
                    in_mark = true;
                }
            }//end_if_else
            CourseLogger.log("dev01", "DividingRulerScrollBar-dealTouchEventEnd-in_mark->" + in_mark);
            // Nothing changes unless a tick other than markIndex was just reached.
            if (!in_mark) {
                return;
            }
            targetStart = selectedPosition - markHalfWidth;
            targetEnd = selectedPosition + markHalfWidth;
            // Inverts the x_start formula, so this scroll puts selectedPosition under the center
            // line.
            scrollTarget = selectedPosition + startOffset - halfWidth;
            touchX = x_event;
            // The lock window is centered on the finger, in view coordinates, not on the tick.
            touchRangeStart = touchX - markHalfWidth;
            touchRangeEnd = touchX + markHalfWidth;

            inTargetScope = true;
            // With vibrated clear, this vibrates for 40 ms and glides to the tick; while locked,
            // later events pin it there with scrollTo.
            if (!vibrated) {
                vibrated = true;
                vibrator.vibrate(40);
                smoothScrollTo((int) scrollTarget, 0);
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setOnSeekBarChangeListener(RulerScrollListener l) {
        this.listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        CourseLogger.log("dev01", "DividingRulerScrollBar-onScrollChanged-l->" + l + "-oldl->" + oldl);
        // Distance from tick 0 to the center, divided by scaleWidth: with the default range,
        // scroll 0 gives about 2 / 50 = 0.04 and a full scroll about 50 / 50 = 1.
        float posIndex = (getScrollX() + halfWidth - startOffset) / scaleWidth;//当前位置
        if (listener != null) {
            listener.onPositionChanged(posIndex);
        }
    }

    /**
     * Receives that position on every scroll change, including the scrolls made by snapping.
     */
    public interface RulerScrollListener {
        void onPositionChanged(float posIndex);
    }

}
