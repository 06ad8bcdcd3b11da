/*
 * Runs on the main thread after a successful save: it loads the PNG into the dialog's qrCodeImg
 * and makes qrCodeBottom visible.
 */
package com.media.editor.util;

import android.view.View;

import java.io.File;

class ShareImageReadyRunnable implements Runnable {
    final QrCodeShareDialog dialog;

    final File targetFile;

    ShareImageReadyRunnable(QrCodeShareDialog qrcodesharedialog, File file) {
        dialog = qrcodesharedialog;
        targetFile = file;
    }

    @Override
    public void run() {
        // Without the image view or the activity nothing is updated, not even the bottom bar.
        if (dialog.qrCodeImg == null || dialog.activity == null) {
            return;
        }
        if (!dialog.activity.isDestroyed()) {
            ImageUtils.loadFileImage(dialog.activity, targetFile, dialog.qrCodeImg);
        }
        if (dialog.qrCodeBottom != null) {
            dialog.qrCodeBottom.setVisibility(View.VISIBLE);
        }
    }
}
