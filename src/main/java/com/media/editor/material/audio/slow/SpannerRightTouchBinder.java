/*
 * Touch entry point on the right spanner: ACTION_DOWN vibrates 40 ms, records the starting margin,
 * prepares the scroll view for a spanner drag, turns off its usual handling with setComm(false)
 * and routes further events to the given out-touch listener; ACTION_UP turns it back on. Returning
 * true keeps the whole gesture on the spanner.
 */
package com.media.editor.material.audio.slow;

import android.view.MotionEvent;
import android.view.View;

class SpannerRightTouchBinder implements View.OnTouchListener {
    final SlowIntoControl control;

    final WaveHorizontalScrollView.OnOutTouchListener touchListener;

    SpannerRightTouchBinder(SlowIntoControl control, WaveHorizontalScrollView.OnOutTouchListener touchListener) {
        this.control = control;
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                control.vibrator.vibrate(40);
                control.rightSpanner.onPressed();
                control.rightMarginStart = control.rightParams.leftMargin;
                control.waveScrollView.prepareSpannerDrag();
                control.waveScrollView.setComm(false);
                control.waveScrollView.setOutOnTouchListener(touchListener);
                control.rightHintView.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                control.waveScrollView.setComm(true);
                break;
        }
        return true;
    }
}
