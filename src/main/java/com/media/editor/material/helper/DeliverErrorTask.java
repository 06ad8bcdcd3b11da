/*
 * Reports a decoration load failure to the helper's listener on the UI thread, using the code and
 * message captured at construction. deliverResult posts it when no cached list file exists.
 */
package com.media.editor.material.helper;

/**
 * Task for delivering error
 */
class DeliverErrorTask implements Runnable {

    final DecorationHelper helper;
    final int code;
    final String message;

    DeliverErrorTask(DecorationHelper helper, int code, String message) {
        this.helper = helper;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (helper.listener != null) {
            helper.listener.onFailure(code, message);
        }
    }
}
