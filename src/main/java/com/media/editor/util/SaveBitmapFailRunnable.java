/*
 * Shows the dialog's failure message as a short toast after writing the captured PNG fails.
 */
package com.media.editor.util;

class SaveBitmapFailRunnable implements Runnable {
    final QrCodeShareDialog dialog;

    SaveBitmapFailRunnable(QrCodeShareDialog qrcodesharedialog) {
        dialog = qrcodesharedialog;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(dialog.failMessage);
    }
}
