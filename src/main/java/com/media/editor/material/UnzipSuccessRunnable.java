/*
 * Finishes a successful unzip on the UI thread. It sets the status view to the completion text and
 * then hides it, and passes the destination folder path and the extracted file list to
 * UnzipCallback.onSuccess.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;

class UnzipSuccessRunnable implements Runnable {
    final UnzipCallbackAdapter owner;
    /**
     * The list comes from ZipUtil as a list of strings but is stored here without a type
     * parameter.
     */
    final ArrayList fileList;

    UnzipSuccessRunnable(UnzipCallbackAdapter owner, ArrayList fileList) {
        this.owner = owner;
        this.fileList = fileList;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            owner.statusView.setText(ResourceUtil.getString(R.string.zip_complete));
            owner.statusView.setVisibility(View.GONE);
        }

        if (owner.callback != null) {
            owner.callback.onSuccess(owner.zipPath, fileList);
        }
    }
}
