/*
 * Shows the share-failed toast for a missing target app; ToastHelper.showShareFailed posts it to
 * an Activity's UI thread.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

final class ShareFailToastRunnable implements Runnable {

    @Override
    public void run() {
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.share_fail_app_not_install));
    }
}
