package com.media.editor.fragment;

import com.media.editor.video.OnPreviewListener;

/**
 * The packaging page's preview: the progress moves the title's subtitle offset and the watermark
 * position along with the player (onPreviewUpdateProgressImpl); the other events need nothing here.
 */
class PreviewListener implements OnPreviewListener {
    final PackagingFragment fragment;

    PreviewListener(PackagingFragment fragment) {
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
        fragment.onPreviewUpdateProgressImpl(index, currentTimeUs);
    }

    @Override
    public void onPreviewStarted() {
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
