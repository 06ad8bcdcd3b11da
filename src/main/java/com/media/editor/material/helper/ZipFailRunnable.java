/*
 * Runs on the UI thread after a failed unzip, setting the failure string and then hiding the
 * status view; unlike the success path, it calls no download callback.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ZipFailRunnable implements Runnable {
    final UnzipCallback callback;

    ZipFailRunnable(UnzipCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        TextView textView = this.callback.textView;
        if (textView != null) {
            textView.setText(ResourceUtil.getString(R.string.zip_fail));
            this.callback.textView.setVisibility(View.GONE);
        }
    }
}
