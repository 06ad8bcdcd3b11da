package com.media.editor.simpleEdit.split;

import android.util.Log;

/**
 * Deferred update that narrows the start time to int. dragView.scrollXAtDown is read when the
 * runnable runs, not when it is created.
 */
class StartPositionRunnable implements Runnable {
    final DragView dragView;
    final long startTime;
    final SplitVideoSlideView slideView;
    StartPositionRunnable(DragView dragView, long startTime, SplitVideoSlideView slideView) {
        this.dragView = dragView;
        this.startTime = startTime;
        this.slideView = slideView;
    }
    @Override
    public void run() {
        Log.d("88", "lNewStart:" + startTime);
        slideView.updateStartPosition((int) startTime, dragView.scrollXAtDown);
    }
}
