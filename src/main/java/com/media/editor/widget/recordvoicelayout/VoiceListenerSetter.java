/*
 * Runnable that, when run on the thread started in surfaceCreated, assigns the surface view's
 * amplitude listener to a new adapter.
 */
package com.media.editor.widget.recordvoicelayout;

class VoiceListenerSetter implements Runnable {
    final RecorderSurfaceView surfaceView;

    VoiceListenerSetter(RecorderSurfaceView recorderSurfaceView) {
        surfaceView = recorderSurfaceView;
    }

    @Override
    public void run() {
        surfaceView.voiceListener = new AmplitudeListenerAdapter(this);
    }
}
