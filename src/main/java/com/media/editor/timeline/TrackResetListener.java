/*
 * Resets the third timeline item to a duration of 150 and a scale of 1; the host list needs at
 * least three items.
 */
package com.media.editor.timeline;

class TrackResetListener implements TimelineController.ResetCallback {
    TrackResetListener(TimelineController timelineController) {
        this.host = timelineController;
    }

    final TimelineController host;

    @Override
    public void resetItem() {
        host.items.get(2).duration = 150;
        host.items.get(2).scale = 1;
    }
}
