/*
 * Turns scale scroll events into a playback speed. Each event that changes the tick or the drag
 * state pauses the player, maps the tick onto the fragment's speedSteps and makes the fragment
 * recompute the duration and the waveform.
 */
package com.media.editor.material.speed;

import android.util.Log;

import com.media.editor.util.AppUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.scaleview.BaseScaleView;

class ScaleScrollListener implements BaseScaleView.OnScrollTouchListener {
    final SpeedDialogFragment2 fragment;

    ScaleScrollListener(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollTouch(int scale, boolean isDrag, int time) {
        // Repeated events with the same tick and drag state are dropped; lastScaleIndex starts at
        // -1, so the first event always passes.
        if (this.fragment.lastScaleIndex != scale || this.fragment.lastScaleDragging != isDrag) {
            this.fragment.lastScaleIndex = scale;
            this.fragment.lastScaleDragging = isDrag;
            PlayerLayoutControler.getInstance().dealStartPause();
            PlayerLayoutControler.getInstance().initLottie(false, this.fragment.playerControl);
            // A tick splits into a step and a fraction: with countPer 10, tick 15 gives index 1
            // and per 5, so speed = (1.0-0.5)*5/10+0.5 = 0.75, rounded to two places. Only drag
            // events interpolate; other in-range events keep the current speed.
            int countPer = this.fragment.speedScale.getCountPer();
            int index = scale / countPer;
            int per = scale % countPer;
            if (index >= 0 && index < this.fragment.speedSteps.length - 1) {
                if (isDrag) {
                    this.fragment.currentSpeed = (this.fragment.speedSteps[index + 1] - this.fragment.speedSteps[index]) * (float)per / (float)countPer + this.fragment.speedSteps[index];
                    this.fragment.currentSpeed = AppUtil.round(this.fragment.currentSpeed, 2);
                }
            } else if (index == this.fragment.speedSteps.length - 1) {
                this.fragment.currentSpeed = this.fragment.speedSteps[index];
            }

            Log.d("mtest", "onScaleTouchScroll  scale: " + scale + "  mSpeed: " + this.fragment.currentSpeed);
            this.fragment.refreshDuration();
        }

    }
}
