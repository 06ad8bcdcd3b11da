package com.media.editor.view;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;

/**
 * Touch on one of the crop handles of VideoSplitEditFL. The handle's tag holds its edge flags
 * (left 1, top 2, right 4, bottom 8; a corner is two of them); each move hands the finger's delta
 * to dealSplitTouch, and the release lets the crop snap to the full play area.
 */
class HorizontalPageListener implements View.OnTouchListener {
    final VideoSplitEditFL owner;
    private float lastX, lastY;
    /** media box of this drag; dealSplitTouch moves or grows it in place */
    private final RectF rectTotal = new RectF();

    HorizontalPageListener(VideoSplitEditFL owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v.getTag() instanceof Integer) || owner.splitShowParams == null || owner.totalShowParams == null) {
            return false;
        }
        int edge = (Integer) v.getTag();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                rectTotal.left = owner.totalShowParams.leftMargin;
                rectTotal.top = owner.totalShowParams.topMargin;
                rectTotal.right = rectTotal.left + owner.totalShowParams.width;
                rectTotal.bottom = rectTotal.top + owner.totalShowParams.height;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                RectF rectSplit = new RectF(owner.splitShowParams.leftMargin, owner.splitShowParams.topMargin,
                        owner.splitShowParams.leftMargin + owner.splitShowParams.width,
                        owner.splitShowParams.topMargin + owner.splitShowParams.height);
                owner.dealSplitTouch(rectTotal, rectSplit, edge, dx, dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                CourseLogger.log("wjw02", "VideoSplitEditFL-HorizontalPageListener-up-edge->" + edge);
                owner.checkAndSnap();
                return true;
            default:
                return true;
        }
    }
}
