/*
 * Runnable that shows one message as a short toast; PayCallback posts it with its error text.
 */
package com.media.editor.vip;

import com.media.editor.util.ToastUtils;

class ShowToastRunnable implements Runnable {
    final PayCallback owner;
    final String message;

    ShowToastRunnable(PayCallback callback, String text) {
        owner = callback;
        message = text;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(message);
    }
}
