package com.media.editor.material.audio;

import com.media.editor.video.OnPreviewListener;

/**
 * The editor's player while the cut panel is open: state changes update the play button.
 */
class PreviewListener implements OnPreviewListener {
    final AudioCutDialog dialog;

    PreviewListener(AudioCutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onMltPrepared() {
    }

    @Override
    public void onPreviewPrepared() {
    }

    @Override
    public void onPreviewUpdateProgress(int index, long currentTimeUs) {
    }

    @Override
    public void onPreviewStarted() {
        dialog.onPlayStateChanged();
    }

    @Override
    public void onPreviewStoped() {
        dialog.onPlayStateChanged();
    }

    @Override
    public void onPreviewPaused() {
        dialog.onPlayStateChanged();
    }

    @Override
    public void onPreviewError(int errorCode) {
    }
}
