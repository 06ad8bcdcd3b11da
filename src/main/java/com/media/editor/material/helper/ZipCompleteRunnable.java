/*
 * Runs on the UI thread after a successful unzip. It shows the completion string and hides the
 * status view, then hands the unzip path to the download callback; each step is skipped when its
 * target is null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ZipCompleteRunnable implements Runnable {
    final UnzipCallback callback;

    ZipCompleteRunnable(UnzipCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        TextView textView = this.callback.textView;
        if (textView != null) {
            textView.setText(ResourceUtil.getString(R.string.zip_complete));
            this.callback.textView.setVisibility(View.GONE);
        }
        if (this.callback.downloadCallback != null) {
            this.callback.downloadCallback.onDownloadComplete(this.callback.unzipPath);
        }
    }
}
