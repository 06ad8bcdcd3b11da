/*
 * Click handler that first hides the soft keyboard through the fragment's phoneEdit view. If the
 * crash directory is empty it toasts the no_upload_log string; otherwise it starts a LogUploadTask
 * in the background with the value from Utils.getM2.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.CrashLogUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.framework.util.tools.Utils;

import common.ThreadUtils2;

class ShareLogClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    ShareLogClickListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardFromView(fragment.phoneEdit);
        // Read on the UI thread before the job starts, then handed to LogUploadTask as its md5
        // argument.
        final String m2 = Utils.getM2(fragment.context);
        if (FileUtil.isDirEmpty(CrashLogUtil.crashDir)) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_upload_log));
        } else {
            // Zipping and uploading run off the UI thread; results come back as toasts through
            // LogUploadCallback.
            ThreadUtils2.runInBackground(new LogUploadTask(ShareLogClickListener.this, m2));
        }
    }
}
