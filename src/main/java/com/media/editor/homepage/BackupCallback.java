/*
 * Shows a zip backup's progress and outcome in the settings fragment: progress updates the loading
 * dialog, and success or failure dismisses it before a toast is shown.
 */
package com.media.editor.homepage;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ZipUtil;

import common.logger.Logger2;

class BackupCallback implements ZipUtil.ZipCallback {
    final MySettingFragment fragment;

    BackupCallback(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        // The loading dialog may be null, so each callback checks it before touching it.
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.setProgress(progress);
        }

    }

    @Override
    public void onSuccess() {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }

        this.fragment.showToast("备份完成! 存放在[/手机存储/qeditor_bk.zip]");
    }

    @Override
    public void onFail(String error) {
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
        }

        // The user sees only the generic backup-failed string; the error detail goes only to the
        // log under the FragmentMy tag.
        this.fragment.showToast(ResourceUtil.getString(R.string.backup_fail));
        Logger2.e("FragmentMy", " ZipFail error:" + error);
    }
}
