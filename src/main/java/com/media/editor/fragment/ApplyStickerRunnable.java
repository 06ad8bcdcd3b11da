/*
 * When run, tells the timeline controller to refresh its selected sticker from the edit fragment's
 * audioBean, which must be a StickerObject or null for the cast to succeed.
 */
package com.media.editor.fragment;

import com.media.editor.video.data.StickerObject;

class ApplyStickerRunnable implements Runnable {
    final FragmentEditPopListener owner;

    ApplyStickerRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.timelineController.refreshSelectedSticker((StickerObject) this.owner.editFragment.audioBean);
    }
}
