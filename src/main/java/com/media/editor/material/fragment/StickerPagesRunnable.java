/*
 * Posted after sticker pages are split; when run it builds the owning fragment's pager through
 * setupViewPager.
 */
package com.media.editor.material.fragment;

class StickerPagesRunnable implements Runnable {

    final StickerFragment fragment;

    StickerPagesRunnable(StickerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setupViewPager();
    }
}
