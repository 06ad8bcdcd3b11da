package com.media.editor.material.fragment;

/**
 * Main-thread part of a failed image-sticker classify request: the page shows the load failure
 * (its retry button asks again through PageStateClickListener).
 */
class StickerClassifyFailedTask implements Runnable {
    final StickerClassifyFragment fragment;

    StickerClassifyFailedTask(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.pageStateLayout == null) {
            return;
        }
        fragment.pageStateLayout.showLoadFailure();
    }
}
