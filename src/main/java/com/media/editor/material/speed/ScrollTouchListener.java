package com.media.editor.material.speed;

import com.media.editor.util.AppUtil;
import com.media.editor.view.scaleview.BaseScaleView;

/**
 * Turns the speed scale's tick into a speed (linear between the neighbouring stops of
 * speedSteps) while it is dragged, and shows the resulting clip length. The speed is applied to
 * the clip only on confirm.
 */
class ScrollTouchListener implements BaseScaleView.OnScrollTouchListener {
    final SpeedFragment fragment;
    private int lastScale = -1;
    private boolean lastDragging;

    ScrollTouchListener(SpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollTouch(int scale, boolean isDrag, int time) {
        if (lastScale == scale && lastDragging == isDrag) {
            return;
        }
        lastScale = scale;
        lastDragging = isDrag;
        int countPer = fragment.scaleView.getCountPer();
        if (countPer <= 0) {
            return;
        }
        double[] steps = fragment.speedSteps;
        int index = scale / countPer;
        int per = scale % countPer;
        if (index >= 0 && index < steps.length - 1) {
            if (isDrag) {
                fragment.speed = AppUtil.round((steps[index + 1] - steps[index]) * per / countPer + steps[index], 2);
            }
        } else if (index == steps.length - 1) {
            fragment.speed = steps[index];
        }
        fragment.updateDurationText();
    }
}
