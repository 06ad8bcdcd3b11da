/*
 * Runs on the UI thread after a fresh response has parsed and passes helper.decorations to the
 * listener. Nothing is delivered if either one is null.
 */
package com.media.editor.material.helper;

/**
 * Task for delivering data
 */
class DeliverDataTask implements Runnable {

    final DecorationResponseHandler handler;

    DeliverDataTask(DecorationResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.helper.decorations != null && handler.helper.listener != null) {
            handler.helper.listener.onSuccess(handler.helper.decorations);
        }
    }
}
