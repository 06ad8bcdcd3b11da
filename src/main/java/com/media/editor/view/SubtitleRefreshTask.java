/*
 * Runs after a gesture ends to push the selected child's view state into its sticker. It reads the
 * listener's selectedView at run time and does nothing if none is set.
 */
package com.media.editor.view;

import com.media.editor.video.data.XunfeiSubtitleSticker;

/**
 * A task class for refreshing a subtitle view.
 */
class SubtitleRefreshTask implements Runnable {
    final SubtitleGestureListener owner;

    SubtitleRefreshTask(SubtitleGestureListener subtitleGestureListener) {
        owner = subtitleGestureListener;
    }

    @Override
    public void run() {
        if (owner.selectedView != null) {
            // XunfeiSubtitleSticker children sync with the first flag false, and all other
            // children with true.
            if (owner.selectedView.getBaseSticker() instanceof XunfeiSubtitleSticker) {
                owner.subtitleView.updateSticker4(owner.selectedView);
                owner.subtitleView.syncCurrentStickerFromView(false, false);
            } else {
                owner.subtitleView.updateSticker4(owner.selectedView);
                owner.subtitleView.syncCurrentStickerFromView(true, false);
            }
        }
    }
}
