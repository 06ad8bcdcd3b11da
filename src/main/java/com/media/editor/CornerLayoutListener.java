package com.media.editor;

import android.view.ViewTreeObserver;

/**
 * Keeps MainActivity.cornerBounds (left, top, right, bottom on screen) in step with the
 * "collect" corner slid in (it rests beyond the bottom-right corner), which onExtraMotion tests
 * the finger against.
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
        // Where the corner is drawn once onSwipeProgress has slid it in by its own width and height.
        location[0] -= (int) activity.operateCorner.getTranslationX() + activity.operateCorner.getWidth();
        location[1] -= (int) activity.operateCorner.getTranslationY() + activity.operateCorner.getHeight();
        activity.cornerBounds = new int[]{location[0], location[1],
                location[0] + activity.operateCorner.getWidth(), location[1] + activity.operateCorner.getHeight()};
    }
}
