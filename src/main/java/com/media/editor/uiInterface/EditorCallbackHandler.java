package com.media.editor.uiInterface;

import com.qihoo.vue.QhEditorCallback;
import com.qihoo.vue.QhException;

/**
 * Hands the engine's preview events to the preview listener set on editor_context
 * (setOnPreviewListener); events arriving while no listener is set are dropped.
 */
class EditorCallbackHandler implements QhEditorCallback {
    final editor_context owner;

    EditorCallbackHandler(editor_context owner) {
        this.owner = owner;
    }

    @Override
    public void onMltPrepared() {
        if (owner.previewListener != null) {
            owner.previewListener.onMltPrepared();
        }
    }

    @Override
    public void onPreviewPrepared() {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewPrepared();
        }
    }

    @Override
    public void onPreviewStarted() {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewStarted();
        }
    }

    @Override
    public void onPreviewPaused() {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewPaused();
        }
    }

    @Override
    public void onPreviewStoped() {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewStoped();
        }
    }

    /**
     * Playback reached the end of the timeline: for the listener the preview has stopped.
     */
    @Override
    public void onPreviewCompleted() {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewStoped();
        }
    }

    @Override
    public void onPreviewError(QhException error) {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewError(error != null ? error.getErrorCode() : 0);
        }
    }

    @Override
    public void onPreviewProgress(int frame, long seconds) {
        if (owner.previewListener != null) {
            owner.previewListener.onPreviewUpdateProgress(frame, seconds);
        }
    }
}
