/*
 * Toasts the dialog's failure message after passing the saved file to FileUtil2.scanFile throws.
 */
package com.media.editor.util;

class ScanFailRunnable implements Runnable {
    final QrCodeShareDialog dialog;

    ScanFailRunnable(QrCodeShareDialog qrcodesharedialog) {
        dialog = qrcodesharedialog;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(dialog.failMessage);
    }
}
