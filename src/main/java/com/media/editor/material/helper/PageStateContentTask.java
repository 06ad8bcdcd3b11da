/*
 * Run on the UI thread when an animated sticker reply arrives, ending the page's loading state if
 * a page is set.
 */
package com.media.editor.material.helper;

class PageStateContentTask implements Runnable {
    final AnimationStickerResponseHandler handler;

    PageStateContentTask(AnimationStickerResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.pageState != null) {
            handler.pageState.hideLoading();
        }
    }
}
