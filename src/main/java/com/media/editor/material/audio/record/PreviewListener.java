package com.media.editor.material.audio.record;

import com.media.editor.video.OnPreviewListener;

/**
 * When the editor's player starts while the recorder is open, the recorder closes (keeping the
 * takes for the music screen).
 */
class PreviewListener implements OnPreviewListener {
    final RecordFragment fragment;

    PreviewListener(RecordFragment fragment) {
        this.fragment = fragment;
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
        fragment.onPreviewShown();
    }

    @Override
    public void onPreviewStoped() {
    }

    @Override
    public void onPreviewPaused() {
    }

    @Override
    public void onPreviewError(int errorCode) {
    }
}
