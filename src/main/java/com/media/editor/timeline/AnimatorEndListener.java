package com.media.editor.timeline;

/**
 * Only b forwards to the reset callback; a, c and d are left empty on purpose.
 */
class AnimatorEndListener implements com.nineoldandroids.a.a.a_2 {
    AnimatorEndListener(TimelineController timelineController, TimelineController.ResetCallback resetCallback) {
        host = timelineController;
        this.callback = resetCallback;
    }

    final TimelineController host;
    final TimelineController.ResetCallback callback;

    @Override
    public void b(com.nineoldandroids.a.a animator) {
        // The callback may be null, in which case the end event is ignored.
        if (callback != null) {
            callback.resetItem();
        }
    }

    @Override
    public void a(com.nineoldandroids.a.a animator) {

    }

    @Override
    public void c(com.nineoldandroids.a.a animator) {

    }

    @Override
    public void d(com.nineoldandroids.a.a animator) {

    }
}
