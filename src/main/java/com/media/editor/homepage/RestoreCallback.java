/*
 * Shows an unzip restore in the settings fragment: progress updates the loading dialog, and
 * success or failure closes it and shows a toast. The success toast asks for a restart.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ZipUtil;

import common.logger.Logger2;

import java.util.ArrayList;

class RestoreCallback implements ZipUtil.UnZipCallback {
    final MySettingFragment fragment;

    RestoreCallback(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ArrayList<String> files) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }

        // The list of restored files is passed in but not read here; only the restart message is
        // shown.
        this.fragment.showToast(ResourceUtil.getString(R.string.recover_suc_restart));
    }

    @Override
    public void onFail(String error) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }

        this.fragment.showToast(ResourceUtil.getString(R.string.recover_fail));
        Logger2.e("FragmentMy", " UnZip error:" + error);
    }

    @Override
    public void onProgress(long current, long total) {
        if (this.fragment.loadingDialog != null) {
            // Progress is current divided by total as a percentage: 512 of 2048 gives 25. The int
            // cast truncates, so 2047 of 2048 shows 99, not 100.
            this.fragment.loadingDialog.setProgress((int)((double)current / (double)total * 100.0D));
        }

    }
}
