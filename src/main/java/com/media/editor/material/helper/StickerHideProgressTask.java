/*
 * Posted on the UI thread as soon as a sticker classify reply arrives, hiding the handler's
 * progress bar unless it is null.
 */
package com.media.editor.material.helper;

import android.view.View;

class StickerHideProgressTask implements Runnable {
    final StickerResponseHandler responseHandler;

    StickerHideProgressTask(StickerResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        if (responseHandler.progressBar != null) {
            responseHandler.progressBar.setVisibility(View.GONE);
        }
    }
}
