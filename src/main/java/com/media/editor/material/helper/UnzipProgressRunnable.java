/*
 * Runs on the UI thread for each progress event, setting the status TextView to the fixed
 * unzipping string; byte counts are not shown, and a null view is skipped.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class UnzipProgressRunnable implements Runnable {
    final UnzipCallback callback;

    UnzipProgressRunnable(UnzipCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        TextView textView = this.callback.textView;
        if (textView != null) {
            textView.setText(ResourceUtil.getString(R.string.unzipping));
        }
    }
}
