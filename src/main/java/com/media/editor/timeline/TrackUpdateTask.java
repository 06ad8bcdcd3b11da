/*
 * Starts the third timeline item's animation unless the host controller has been released.
 */
package com.media.editor.timeline;

class TrackUpdateTask implements Runnable {
    TrackUpdateTask(TimelineController timelineController) {
        this.host = timelineController;
    }

    final TimelineController host;


    @Override
    public void run() {
        if (!host.released) {
            host.items.get(2).animation.start();
        }
    }
}
