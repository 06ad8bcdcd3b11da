/*
 * Run on the UI thread after an animated sticker request fails, ending the page's loading state
 * when a page is set.
 */
package com.media.editor.material.helper;

class PageStateFailTask implements Runnable {
    final AnimationStickerResponseHandler handler;

    PageStateFailTask(AnimationStickerResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.pageState != null) {
            handler.pageState.hideLoading();
        }
    }
}
