/*
 * Shows the upload-failed toast; ToastHelper.showUploadFailed posts it onto a non-null Activity's
 * UI thread.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

final class UploadFailToastRunnable implements Runnable {

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.upload_fail));
    }
}
