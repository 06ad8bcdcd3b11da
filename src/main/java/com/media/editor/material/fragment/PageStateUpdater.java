/*
 * Runnable posted to the UI thread when animated-sticker categories fail to load; it picks which
 * failure view the fragment's PageStateLayout shows.
 */
package com.media.editor.material.fragment;

class PageStateUpdater implements Runnable {
    final StickerClassifyFragment fragment;
    final int state;

    PageStateUpdater(StickerClassifyFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {
        // A state of -1 selects the network-failure view; every other value, including 0, selects
        // the load-failure view.
        if (state == -1) {
            fragment.pageStateLayout.showNetFailure();
        } else {
            fragment.pageStateLayout.showLoadFailure();
        }
    }
}
