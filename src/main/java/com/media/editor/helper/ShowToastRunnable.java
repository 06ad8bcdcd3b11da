/*
 * Carries one message to the UI thread for ToastHelper.showToastOnUi, then shows it there as a
 * short toast.
 */
package com.media.editor.helper;

import com.media.editor.util.ToastUtils;

final class ShowToastRunnable implements Runnable {
    final String message;

    ShowToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(message);
    }
}
