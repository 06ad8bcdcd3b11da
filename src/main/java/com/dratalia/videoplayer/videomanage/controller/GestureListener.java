package com.dratalia.videoplayer.videomanage.controller;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns touch gestures on the controller into ViewGestureListener calls; the first move of a
 * drag decides whether it is horizontal (seek) or vertical (brightness / volume).
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;
    private final ViewGestureListener listener;
    private boolean decided;
    private boolean horizontal;

    GestureListener(Activity activity, ViewGestureListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        decided = false;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onSingleTapUp(e.getX());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e1.getY() - e2.getY();
        if (!decided) {
            decided = true;
            horizontal = Math.abs(distanceX) >= Math.abs(distanceY);
            listener.onSeekModeChanged(true, horizontal);
        }
        if (horizontal) {
            listener.onHorizontalScroll(dx > 0, dx / width);
        } else {
            listener.onVerticalScroll(dy / height, e1.getX() < width / 2f ? 1 : 2);
        }
        return true;
    }
}
