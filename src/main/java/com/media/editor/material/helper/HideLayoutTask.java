/*
 * Hides the loading indicator once the decoration request returns a response, before parsing. It
 * is skipped when loadDecorations got no layout.
 */
package com.media.editor.material.helper;

/**
 * Hide layout task
 */
class HideLayoutTask implements Runnable {

    final DecorationResponseHandler handler;

    HideLayoutTask(DecorationResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.layout != null) {
            handler.layout.hideLoading();
        }
    }
}
