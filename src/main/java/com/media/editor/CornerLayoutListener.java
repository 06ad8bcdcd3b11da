package com.media.editor;

import android.view.ViewTreeObserver;

/**
 * Keeps MainActivity.cornerBounds (left, top, right, bottom on screen) in step with the
 * "collect" corner, which onExtraMotion tests the finger against.
 */
class CornerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    CornerLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.operateCorner == null) {
            return;
        }
        int[] location = new int[2];
        activity.operateCorner.getLocationOnScreen(location);
        activity.cornerBounds = new int[]{location[0], location[1],
                location[0] + activity.operateCorner.getWidth(), location[1] + activity.operateCorner.getHeight()};
    }
}
