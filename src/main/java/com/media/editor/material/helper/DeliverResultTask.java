/*
 * Delivers the result of deliverResult's cache read on the UI thread. It reads decorations when it
 * runs, and reports onSuccess if the cache parsed. Otherwise it reports onFailure with the
 * original error, for example -1 "network not connected" when offline.
 */
package com.media.editor.material.helper;

/**
 * Task for delivering result
 */
class DeliverResultTask implements Runnable {

    final DecorationHelper helper;
    final int code;
    final String message;

    DeliverResultTask(DecorationHelper helper, int code, String message) {
        this.helper = helper;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (helper.decorations != null) {
            if (helper.listener != null) {
                helper.listener.onSuccess(helper.decorations);
            }
        } else {
            if (helper.listener != null) {
                helper.listener.onFailure(code, message);
            }
        }
    }
}
