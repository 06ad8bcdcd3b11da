/*
 * Main-thread step for a failed avatar upload: shows the error message as a short toast and
 * dismisses the loading dialog opened before the upload.
 */
package com.media.editor.homepage;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.ToastUtils;

class CropUploadErrorRunnable implements Runnable {
    final CropUploadListener owner;
    final String message;

    CropUploadErrorRunnable(CropUploadListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(message);
        LoadingHelper.getInstance().dismiss();
    }
}
