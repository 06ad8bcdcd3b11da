package com.media.editor.fragment;

import com.media.editor.video.data.BaseSticker;

/**
 * A sticker from the subtitle panel was confirmed (PREVIEW_CONFIRM): run after a playing effect
 * preview has stopped, it becomes the current sticker, is shown on the preview, selected on the
 * timeline and added to the subtitle layer.
 */
class SubtitleConfirmRunnable implements Runnable {
    final EditFragment fragment;
    final BaseSticker sticker;

    SubtitleConfirmRunnable(EditFragment fragment, BaseSticker sticker) {
        this.fragment = fragment;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        if (sticker == null || fragment.subtitleView == null) {
            return;
        }
        fragment.currentSticker = sticker;
        fragment.subtitleView.previewSticker(sticker, true);
        if (fragment.timelineController != null) {
            fragment.timelineController.refreshSelectedSticker(sticker);
        }
        fragment.subtitleView.addSticker(sticker);
    }
}
