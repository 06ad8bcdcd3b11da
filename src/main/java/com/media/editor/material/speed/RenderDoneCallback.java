/*
 * Adapts the deferred-task callback by casting its value to Void for onRenderDone; startRender
 * queues it on the UI schedule once playback stops.
 */
package com.media.editor.material.speed;

import com.qihoo.qmev3.deferred.Callback2;

class RenderDoneCallback extends Callback2 {
    final SpeedDialogFragment2 fragment;

    RenderDoneCallback(SpeedDialogFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run(Object o) {
        this.onRenderDone((Void) o);
    }

    public void onRenderDone(Void netAliWaves) {
    }
}
