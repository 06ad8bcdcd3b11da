/*
 * Runnable that LogUploadCallback posts to the UI thread once the upload reports done. It shows
 * the upload_suc string as a short toast.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class UploadSuccessTask implements Runnable {
    final LogUploadCallback callback;

    UploadSuccessTask(LogUploadCallback logUploadCallback) {
        this.callback = logUploadCallback;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.upload_suc));
    }
}
