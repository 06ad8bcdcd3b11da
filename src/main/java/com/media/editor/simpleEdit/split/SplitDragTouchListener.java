/*
 * Turns touches on a SplitDragView into drags. A press pauses playback, records the raw start
 * point and fixes the allowed bounds around it, and each move is passed to handleDrag. A release
 * or cancel applies one last handleDrag before finishDrag.
 */
package com.media.editor.simpleEdit.split;

import android.view.MotionEvent;
import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.PlayerLayoutControler;

class SplitDragTouchListener implements View.OnTouchListener {

    final SplitDragView dragView;

    SplitDragTouchListener(SplitDragView dragView) {
        this.dragView = dragView;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            PlayerLayoutControler.getInstance().dealStartPause();
            dragView.dragStartX = event.getRawX();
            dragView.dragStartY = event.getRawY();
            // This call runs before the bounds below are built from the differ fields. For
            // example, a press at x 300 with leftDiffer 100 and rightDiffer 50 allows x from 200
            // to 350.
            dragView.checkDragRange();//计算可拖动的范围
            dragView.minX = dragView.dragStartX - dragView.leftDiffer;
            dragView.maxX = dragView.dragStartX + dragView.rightDiffer;
            dragView.minY = dragView.dragStartY - dragView.topDiffer;
            dragView.maxY = dragView.dragStartY + dragView.bottomDiffer;
            CourseLogger.log("wjw02","SplitDragView-checkDragRange-portrait_mark->"+dragView.portrait+"-x_down->"+dragView.dragStartX
                    +"-y_down->"+dragView.dragStartY+"-topMin->"+dragView.minY+"-bottomMin->"+dragView.maxY
                    +"-leftMin->"+dragView.minX+"-rightMin->"+dragView.maxX);

            // finishDrag is also called on press, before any move arrives.
            dragView.finishDrag();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragView.handleDrag(view, event);
            dragView.finishDrag();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragView.handleDrag(view, event);
            return true;
        } else {
            // Other actions are not consumed.
            return false;
        }
    }
}
