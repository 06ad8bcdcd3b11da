/*
 * Runnable that LogUploadCallback.onFailure posts to the UI thread. It toasts the upload_fail
 * string, a space and the failure message.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class UploadFailTask implements Runnable {
    final LogUploadCallback callback;
    final String msg;

    UploadFailTask(LogUploadCallback logUploadCallback, String msg) {
        this.callback = logUploadCallback;
        this.msg = msg;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.upload_fail) + " " + msg);
    }
}
