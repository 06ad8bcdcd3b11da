/*
 * Right-spanner counterpart of SpannerLeftTouchListener: drags between control.leftEdge and
 * control.rightEdge follow the finger, and drags past them auto-scroll the wave at spannerSpeed px
 * per elapsed ms. The margin is kept between the left spanner's margin and rightBound, the content
 * end. Unlike the left listener, release commits the fade-out through applyFadeOut and returns at
 * once, and the position is measured back from the content end.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;

class SpannerRightTouchListener extends WaveHorizontalScrollView.OnOutTouchListener {
    final SlowIntoControl control;


    SpannerRightTouchListener(SlowIntoControl control) {
        this.control = control;
    }


    @Override
    public void onOutTouch(View v, float offset, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // On release the commit uses the margin left by the last move event, because this event
        // returns before the position code.
        if (action == MotionEvent.ACTION_UP
                || (action != MotionEvent.ACTION_MOVE
                && (action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP))) {
            isOutRange = false;
            outStartTime = 0;
            control.rightHintView.setVisibility(View.VISIBLE);
            control.slowData.applyFadeOut(true, control.getRightTime(), control.getRightTimeStr());
            return;
        }
        float x_now = event.getX();
        CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-startMoveX-x_now->" + x_now);
        // First event past the right edge records time, margin and scroll; scrollMax is
        // contentWidth + halfScreenWidth minus the spanner centre's screen x.
        if (x_now >= control.rightEdge) { //超出卷点范围，右方
            if (!isOutRange) {  //预防多次启动定时器
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-a->");
                isOutRange = true;
                outStartTime = System.currentTimeMillis();
                control.rightMarginStart = control.rightParams.leftMargin;
                control.scrollOrigin = control.waveScrollView.getScrollX();
                int[] rightLocation = new int[2];
                control.rightSpanner.getLocationOnScreen(rightLocation);
                control.scrollMax = control.contentWidth + control.halfScreenWidth - (rightLocation[0] + control.spannerWidth / 2);  //注意最大达到父级左侧控件边界时应当停止
                startMoveX = control.rightEdge;  //注意左右滑动标记位
                control.waveScrollView.startAutoScroll();
            }
            // Runs on every event, including the first where the move is 0: e.g. 1000 ms at 0.108
            // px/ms gives 108 px of scroll and margin.
            long timeDiffer = System.currentTimeMillis() - outStartTime;
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-b-time_differ->" + timeDiffer + "-SpannerView_move_speed_millis->" + control.spannerSpeed);
            int differ = (int) (timeDiffer * control.spannerSpeed);
            int scrollX = control.scrollOrigin + differ;
            if (scrollX >= control.scrollMax) {
                scrollX = control.scrollMax;
            }
            control.waveScrollView.setScrollX(scrollX);
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-b-differ->" + differ);
            int left = control.rightMarginStart + differ;
            // rightBound keeps the centre on or before the content end.
            if (left >= control.rightBound) {
                left = control.rightBound;
            }
            control.rightParams.leftMargin = left;
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-1-c-params_leftSpanner.leftMargin->" + control.leftParams.leftMargin);
            control.rightSpanner.requestLayout();
            control.waveScrollView.invalidate();
        } else if (x_now <= control.leftEdge) { //超出卷点范围，左方
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2->");
            if (!isOutRange) {   //说明刚刚超出范围
                CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-a->");
                isOutRange = true;
                outStartTime = System.currentTimeMillis();
                control.rightMarginStart = control.rightParams.leftMargin;
                control.scrollOrigin = control.waveScrollView.getScrollX();
                int[] rightLocation = new int[2];
                control.rightSpanner.getLocationOnScreen(rightLocation);
                // scrollMin is the left spanner's margin minus this spanner's screen x.
                control.scrollMin = control.leftParams.leftMargin - rightLocation[0];  //注意最小达到父级起点位置时应当停止
                startMoveX = control.rightEdge;  //注意左右滑动标记位
                control.waveScrollView.startAutoScroll();
            }
            long timeDiffer = System.currentTimeMillis() - outStartTime;
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-b-time_differ->" + timeDiffer + "-SpannerView_move_speed_millis->" + control.spannerSpeed);
            int differ = (int) (timeDiffer * control.spannerSpeed);
            int scrollX = control.scrollOrigin - differ;
            if (scrollX <= control.scrollMin)
                scrollX = control.scrollMin;
            control.waveScrollView.setScrollX(scrollX);
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-b-differ->" + differ);
            // Moving left, the margin stops at the left spanner's margin.
            int left = control.rightMarginStart - differ;
            if (left <= control.leftParams.leftMargin)
                left = control.leftParams.leftMargin;
            control.rightParams.leftMargin = left;
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-2-c-params_leftSpanner.leftMargin->" + control.leftParams.leftMargin);
            control.rightSpanner.requestLayout();
            control.waveScrollView.invalidate();
        } else {
            CourseLogger.log("dbg02", "SlowIntoControl-OnOutTouchListener-3->");
            // Back inside the edges: stop auto-scroll and rebase startMoveX and rightMarginStart
            // on the current finger and margin so the move resumes without a jump.
            if (isOutRange) {
                control.waveScrollView.stopAutoScroll();
                isOutRange = false;
                startMoveX = x_now;
                control.rightMarginStart = control.rightParams.leftMargin;
            }
            // Finger travel since the baseline, clamped to rightBound above and the left spanner's
            // margin below.
            int differ = (int) (x_now - startMoveX);
            int left = control.rightMarginStart + differ;
            if (left >= control.rightBound) {
                left = control.rightBound;
            }
            if (left <= control.leftParams.leftMargin)
                left = control.leftParams.leftMargin;
            control.rightParams.leftMargin = left;
            control.rightSpanner.requestLayout();
        }
        // Distance from content end to the spanner centre: contentWidth 1000, halfScreenWidth 540,
        // margin 1274 with a 132 px spanner gives 1540 - 1340 = 200.
        int right = control.contentWidth + control.halfScreenWidth - (control.rightParams.leftMargin + control.spannerWidth / 2);
        control.setRightSpannerPosition(right);
    }
}
