package com.media.editor.uiInterface;

import com.media.editor.video.OnVideoMakerListener;
import com.qihoo.vue.QhException;
import com.qihoo.vue.QhVideoMakerCallback;

/**
 * Hands the picture-to-video maker's progress, result and error to the caller's listener
 * (makeVideoFromBitmap); with no listener the events are dropped.
 */
class VideoMakerStateListener implements QhVideoMakerCallback {
    final editor_context owner;
    final OnVideoMakerListener listener;

    VideoMakerStateListener(editor_context owner, OnVideoMakerListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onMakeProgress(int percentCompleted) {
        if (listener != null) {
            listener.onMakeProgress(percentCompleted);
        }
    }

    @Override
    public void onMakeCompleted(String mp4Path) {
        if (listener != null) {
            listener.onMakeCompleted(mp4Path);
        }
    }

    @Override
    public void onMakeError(QhException error) {
        if (listener != null) {
            listener.onMakeError(error);
        }
    }
}
