package com.media.editor.uiInterface;

import android.graphics.Bitmap;

import com.media.editor.util.ImageUtils;
import com.media.editor.view.CoverSelectView;

/**
 * The cover frame of a picture clip (requestCoverThumbnail) was decoded: hands it to the cover
 * picker, or tells it the cover is unavailable when decoding failed.
 */
class CoverCallback implements ImageUtils.OnResourceReadyListener {
    final editor_context owner;
    final CoverSelectView.FrameListener callback;

    CoverCallback(editor_context owner, CoverSelectView.FrameListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        if (callback == null) {
            return;
        }
        if (bitmap == null) {
            callback.onCoverUnavailable();
        } else {
            callback.onCoverLoaded(bitmap);
        }
    }
}
