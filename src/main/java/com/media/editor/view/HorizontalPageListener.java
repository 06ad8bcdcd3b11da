package com.media.editor.view;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;

/**
 * Touch on one of the crop handles of VideoSplitEditFL. The handle's tag holds its edge flags
 * (left 1, top 2, right 4, bottom 8; a corner is two of them); each move hands dealSplitTouch the
 * finger's float travel since the touch-down with both boxes as they were then (the layout params
 * it leaves are whole pixels, so a box read back from them would lose each move's fraction), and
 * the release lets the crop snap to the full play area.
 */
class HorizontalPageListener implements View.OnTouchListener {
    final VideoSplitEditFL owner;
    private float downX, downY;
    /** media and crop boxes at the touch-down; dealSplitTouch moves or grows its media box in place */
    private final RectF totalAtDown = new RectF(), splitAtDown = new RectF(), rectTotal = new RectF();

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
                downX = event.getRawX();
                downY = event.getRawY();
                totalAtDown.set(owner.totalShowParams.leftMargin, owner.totalShowParams.topMargin,
                        owner.totalShowParams.leftMargin + owner.totalShowParams.width,
                        owner.totalShowParams.topMargin + owner.totalShowParams.height);
                splitAtDown.set(owner.splitShowParams.leftMargin, owner.splitShowParams.topMargin,
                        owner.splitShowParams.leftMargin + owner.splitShowParams.width,
                        owner.splitShowParams.topMargin + owner.splitShowParams.height);
                return true;
            case MotionEvent.ACTION_MOVE:
                rectTotal.set(totalAtDown);
                owner.dealSplitTouch(rectTotal, new RectF(splitAtDown), edge, event.getRawX() - downX,
                        event.getRawY() - downY);
                return true;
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
