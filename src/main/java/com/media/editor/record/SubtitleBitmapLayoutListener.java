package com.media.editor.record;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * One-shot listener that re-renders the sticker bitmap after layout, because capturing before
 * layout would give an unmeasured view.
 */
class SubtitleBitmapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecordSubtitleView subtitleView;
    final RelativeLayout layout;
    final RecordSubtitleStickerNew sticker;
    final Runnable onDone;

    SubtitleBitmapLayoutListener(RecordSubtitleView recordSubtitleView, RelativeLayout relativeLayout, RecordSubtitleStickerNew recordSubtitleStickerNew, Runnable onDone) {
        this.subtitleView = recordSubtitleView;
        this.layout = relativeLayout;
        this.sticker = recordSubtitleStickerNew;
        this.onDone = onDone;
    }

    @Override
    public void onGlobalLayout() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        String path = sticker.strSubtitleBmpPath;
        // The cached bitmap for this path is recycled before the new capture replaces it; anything
        // still drawing it must not keep using it.
        Bitmap oldBitmap = subtitleView.getBitmap(path);
        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
        subtitleView.captureLayout(sticker, layout, sticker.strSubtitleBmpPath);
        // onDone may be null; when set, it runs after captureLayout has been called.
        if (onDone != null) {
            onDone.run();
        }
    }
}
