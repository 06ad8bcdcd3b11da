package com.media.editor.fragment;

import com.media.editor.video.data.StickerObject;

/**
 * Posted by refreshSelectedSticker: once the caller has finished changing state, the sticker
 * track shows object as the selected one (null clears the selection).
 */
class StickerRefreshTask implements Runnable {
    final SlideController controller;
    final StickerObject object;

    StickerRefreshTask(SlideController controller, StickerObject object) {
        this.controller = controller;
        this.object = object;
    }

    @Override
    public void run() {
        if (controller.stickerSlideView == null) {
            return;
        }
        controller.stickerSlideView.refreshStickers(object);
        controller.stickerSlideView.invalidate();
    }
}
