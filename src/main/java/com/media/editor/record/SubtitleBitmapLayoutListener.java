package com.media.editor.record;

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
        // The cached bitmap for this path is not recycled: the posted capture replaces it later,
        // and a draw or a pending save may still use it until then.
        subtitleView.captureLayout(sticker, layout, sticker.strSubtitleBmpPath);
        // onDone may be null; when set, it runs after captureLayout has been called.
        if (onDone != null) {
            onDone.run();
        }
    }
}
