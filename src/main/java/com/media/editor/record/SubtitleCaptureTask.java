/*
 * Captures the layout into a bitmap at scale 1.0, stores it in the view's cache, then saves it to
 * disk on a separate thread so the file write does not block the caller.
 */
package com.media.editor.record;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.media.editor.util.BitmapLoader;

class SubtitleCaptureTask implements Runnable {
    final RecordSubtitleView subtitleView;
    final RelativeLayout layout;
    final RecordSubtitleStickerNew sticker;
    final String path;

    SubtitleCaptureTask(RecordSubtitleView recordSubtitleView, RelativeLayout relativeLayout, RecordSubtitleStickerNew recordSubtitleStickerNew, String path) {
        this.subtitleView = recordSubtitleView;
        this.layout = relativeLayout;
        this.sticker = recordSubtitleStickerNew;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapLoader.captureView(layout, 1.0f);
        // A null capture stores and saves nothing.
        if (bitmap != null) {
            // The cache key is the sticker's strSubtitleBmpPath read at run time, while the file
            // goes to the path given at construction.
            String path = sticker.strSubtitleBmpPath;
            subtitleView.putBitmap(path, bitmap);
            new SubtitleBitmapSaveThread(this, bitmap).start();
        }
    }
}
