/*
 * Runnable that ThreadPoolHelper.runOnUi posts to the UI thread. It calls onDone there and does
 * nothing if the callback is null.
 */
package com.media.editor.helper;

final class UiCallbackRunner implements Runnable {
    final ThreadPoolHelper.UiCallback callback;

    UiCallbackRunner(ThreadPoolHelper.UiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if(callback != null){
            callback.onDone();
        }
    }
}
