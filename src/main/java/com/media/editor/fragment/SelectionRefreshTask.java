package com.media.editor.fragment;

/**
 * Posted 20 ms after a sticker was selected on the timeline: the tracks and the toolbar state
 * are redrawn for the new selection.
 */
class SelectionRefreshTask implements Runnable {
    final SlideController controller;

    SelectionRefreshTask(SlideController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.getContext() == null) {
            return;
        }
        controller.refreshViews();
    }
}
