/*
 * Moves the left spanner while WaveHorizontalScrollView forwards a drag to it. The event x is
 * compared with control.leftEdge and control.rightEdge: between them the spanner follows the
 * finger from startMoveX, clamped between leftMarginMin and the right spanner's margin; past
 * either edge the wave auto-scrolls at spannerSpeed px per elapsed ms and the spanner moves by the
 * same distance. Every event refreshes the cover and label, and release commits the fade-in
 * through applyFadeIn.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;

class SpannerLeftTouchListener extends WaveHorizontalScrollView.OnOutTouchListener {
    final SlowIntoControl control;


    SpannerLeftTouchListener(SlowIntoControl control) {
        this.control = control;
    }


    @Override
    public void onOutTouch(View v, float offset, MotionEvent event) {
        // Masked action; the test reduces to UP, CANCEL or POINTER_UP. On release the state is
        // reset, the hint shown and the current frames committed, and the event still runs through
        // the position code below.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP
                || (action != MotionEvent.ACTION_MOVE
                && (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP))) {
            isOutRange = false;
            outStartTime = 0;
            control.leftHintView.setVisibility(View.VISIBLE);
            control.slowData.applyFadeIn(true, control.getLeftTime(), control.getLeftTimeStr());
        }
        float x_now = event.getX();
        CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-startMoveX-x_now->" + x_now);
        // On the first event past the right edge, captures start time, margin and scroll, and sets
        // scrollMax to the right spanner margin minus the left spanner's screen x.
        if (x_now >= control.rightEdge) { //超出卷点范围，右方
            if (!isOutRange) {  //预防多次启动定时器
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-a->");
                isOutRange = true;
                outStartTime = System.currentTimeMillis();
                control.leftMarginStart = control.leftParams.leftMargin;
                control.scrollOrigin = control.waveScrollView.getScrollX();
                int[] leftLocation = new int[2];
                control.leftSpanner.getLocationOnScreen(leftLocation);
                control.scrollMax = control.rightParams.leftMargin - leftLocation[0];  //注意最大达到父级左侧控件边界时应当停止
                startMoveX = control.rightEdge;  //注意左右滑动标记位
                control.waveScrollView.startAutoScroll();
            } else {
                // Later events use elapsed time, not finger travel: 500 ms at 0.108 px/ms moves
                // scroll and margin by 54 px, each clamped.
                long timeDiffer = System.currentTimeMillis() - outStartTime;
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-b-time_differ->" + timeDiffer + "-SpannerView_move_speed_millis->" + control.spannerSpeed);
                int differ = (int) (timeDiffer * control.spannerSpeed);
                int scrollX = control.scrollOrigin + differ;
                if (scrollX >= control.scrollMax)
                    scrollX = control.scrollMax;
                control.waveScrollView.setScrollX(scrollX);
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-b-differ->" + differ);
                int left = control.leftMarginStart + differ;
                // The left spanner cannot pass the right spanner's margin.
                if (left >= control.rightParams.leftMargin) {
                    left = control.rightParams.leftMargin;
                }
                control.leftParams.leftMargin = left;
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-c-params_leftSpanner.leftMargin->" + control.leftParams.leftMargin);
                control.leftSpanner.requestLayout();
            }
        } else if (x_now <= control.leftEdge) { //超出卷点范围，左方
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2->");
            // Setup mirrors the right-edge case, with scrollMin from halfScreenWidth minus the
            // spanner's screen x minus half its width.
            if (!isOutRange) {   //说明刚刚超出范围
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-a->");
                isOutRange = true;
                outStartTime = System.currentTimeMillis();
                control.leftMarginStart = control.leftParams.leftMargin;
                control.scrollOrigin = control.waveScrollView.getScrollX();
                int[] leftLocation = new int[2];
                control.leftSpanner.getLocationOnScreen(leftLocation);
                control.scrollMin = control.halfScreenWidth - leftLocation[0] - control.spannerWidth / 2;  //注意最小达到父级起点位置时应当停止
                startMoveX = control.rightEdge;  //注意左右滑动标记位
                control.waveScrollView.startAutoScroll();
            }
            // Unlike the right-edge branch, this step also runs on the first event, where elapsed
            // time and so the move are 0.
            long timeDiffer = System.currentTimeMillis() - outStartTime;
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-b-time_differ->" + timeDiffer + "-SpannerView_move_speed_millis->" + control.spannerSpeed);
            int differ = (int) (timeDiffer * control.spannerSpeed);
            int scrollX = control.scrollOrigin - differ;
            if (scrollX <= control.scrollMin)
                scrollX = control.scrollMin;
            control.waveScrollView.setScrollX(scrollX);
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-b-differ->" + differ);
            // Clamped at leftMarginMin so the centre stays on or after content start.
            int left = control.leftMarginStart - differ;
            if (left <= control.leftMarginMin)
                left = control.leftMarginMin;
            control.leftParams.leftMargin = left;
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-c-params_leftSpanner.leftMargin->" + control.leftParams.leftMargin);
            control.leftSpanner.requestLayout();
        } else {
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-3->");
            // Returning from an edge stops auto-scroll and rebases on the current x and margin, so
            // the spanner does not jump by the distance covered while scrolling.
            if (isOutRange) {
                control.waveScrollView.stopAutoScroll();
                isOutRange = false;
                startMoveX = x_now;
                control.leftMarginStart = control.leftParams.leftMargin;
            }
            // Finger travel since the baseline, clamped between leftMarginMin and the right
            // spanner's margin.
            int differ = (int) (x_now - startMoveX);
            int left = control.leftMarginStart + differ;
            if (left >= control.rightParams.leftMargin) {
                left = control.rightParams.leftMargin;
            }
            if (left <= control.leftMarginMin)
                left = control.leftMarginMin;
            control.leftParams.leftMargin = left;
            control.leftSpanner.requestLayout();
        }
        // Margin to content px: margin 600 with a 132 px spanner and halfScreenWidth 540 gives 666
        // - 540 = 126.
        int left = control.leftParams.leftMargin + control.spannerWidth / 2;
        int leftDel = left - control.halfScreenWidth;
        control.setLeftSpannerPosition(leftDel);
        // Release also stops any running auto-scroll.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP) {
            control.waveScrollView.stopAutoScroll();
            isOutRange = false;
        }
    }
}
