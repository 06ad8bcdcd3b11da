/*
 * Handler that, on message 1 from the two image load listeners, clears both load flags and
 * captures the dialog's picture layout.
 */
package com.media.editor.util;

import android.os.Handler;
import android.os.Message;

class QrCodeHandler extends Handler {
    final QrCodeShareDialog dialog;

    QrCodeHandler(QrCodeShareDialog qrcodesharedialog) {
        dialog = qrcodesharedialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both images have loaded; capture the composed layout
        if (msg.what == 1) {
            // Flags are reset first so a later pair of loads can trigger a new capture.
            dialog.friendPicLoaded = false;
            dialog.codeImgLoaded = false;
            QrCodeShareDialog.requestCapture(dialog, dialog.getPicLayout());
        }
    }
}
