/*
 * Hides the layout's loading state on the UI thread after the decoration request fails. A null
 * layout is skipped.
 */
package com.media.editor.material.helper;

/**
 * Task for hiding layout on failure
 */
class HideLayoutOnFailTask implements Runnable {

    final DecorationResponseHandler handler;

    HideLayoutOnFailTask(DecorationResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.layout != null) {
            handler.layout.hideLoading();
        }
    }
}
