/*
 * Shows the dialog's failure message as a short toast when posted after capturing the share layout
 * fails.
 */
package com.media.editor.util;

class CaptureFailRunnable implements Runnable {
    final QrCodeShareDialog dialog;

    CaptureFailRunnable(QrCodeShareDialog qrcodesharedialog) {
        dialog = qrcodesharedialog;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(dialog.failMessage);
    }
}
