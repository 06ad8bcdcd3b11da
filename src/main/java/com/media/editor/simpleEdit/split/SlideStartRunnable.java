/*
 * A deferred call that passes a start time and the drag view's scrollXAtDown to the video slide
 * view. scrollXAtDown is read when the task runs, not when it is created.
 */
package com.media.editor.simpleEdit.split;

class SlideStartRunnable implements Runnable {
    final DragView dragView;
    final SplitVideoSlideView slideView;
    final long startTime;
    SlideStartRunnable(DragView dragView, SplitVideoSlideView slideView, long startTime) {
        this.dragView = dragView;
        this.slideView = slideView;
        this.startTime = startTime;
    }
    @Override
    public void run() {
        slideView.updateStartTime(startTime, dragView.scrollXAtDown);
    }
}
