/*
 * Failure handler posted by ExtractListener: it tells the user to retry and closes the loading
 * dialog. The selection and extract mode stay as they are, so another attempt can start.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ExtractFailTask implements Runnable {

    private final ExtractListener listener;

    ExtractFailTask(ExtractListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_extract_fail_retry));
        if (listener.dialog != null) {
            listener.dialog.dismiss();
        }
    }
}
