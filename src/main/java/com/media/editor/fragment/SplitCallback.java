package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;

/**
 * The split button's divide is done in the engine: the timeline leaves trim mode; when the clip
 * count grew (segmentCount was read before the split) the left part stays selected, and the
 * tracks and toolbar are redrawn.
 */
class SplitCallback implements Runnable {
    final SlideController controller;
    final int segmentCount;
    final int clipIndex;

    SplitCallback(SlideController controller, int segmentCount, int clipIndex) {
        this.controller = controller;
        this.segmentCount = segmentCount;
        this.clipIndex = clipIndex;
    }

    @Override
    public void run() {
        if (controller.frameSlideView == null) {
            return;
        }
        controller.frameSlideView.trimMode = false;
        int count = controller.frameSlideView.dataController.getSegments().size();
        CourseLogger.log("trace02", "SplitCallback-index->" + clipIndex + "-segments->" + segmentCount + "->" + count);
        if (count > segmentCount) {
            controller.frameSlideView.dataController.setSelectedIndex(clipIndex);
        }
        controller.refreshViews();
    }
}
