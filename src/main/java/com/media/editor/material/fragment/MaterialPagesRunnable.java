/*
 * Deferred UI step: when run, it builds the owning StickerFragment's material pager through
 * setupViewPager.
 */
package com.media.editor.material.fragment;

class MaterialPagesRunnable implements Runnable {

    final StickerFragment fragment;

    MaterialPagesRunnable(StickerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setupViewPager();
    }
}
