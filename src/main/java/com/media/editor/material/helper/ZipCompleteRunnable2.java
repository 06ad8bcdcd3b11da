/*
 * Runs on the UI thread after unzipping. It sets the complete text, then hides the label, and
 * passes the zip path, unzipped file list and target folder to the typeface download callback. A
 * null label or callback is skipped.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;

class ZipCompleteRunnable2 implements Runnable {
    final UnzipListener2 parent;
    final ArrayList files;

    ZipCompleteRunnable2(UnzipListener2 listener, ArrayList fileList) {
        parent = listener;
        files = fileList;
    }

    @Override
    public void run() {
        if (parent.label != null) {
            parent.label.setText(ResourceUtil.getString(R.string.zip_complete));
            parent.label.setVisibility(View.GONE);
        }
        if (parent.callback != null) {
            parent.callback.onTypefaceDownloaded(parent.zipPath, files, parent.unzipDir);
        }
    }
}
