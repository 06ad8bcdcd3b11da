/*
 * Runs on the UI thread after a successful extraction: the status view gets the complete text and
 * is then hidden, and the StickerMaterial, if set, receives the extracted path.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ZipCompleteTask implements Runnable {
    final UnzipListener listener;

    ZipCompleteTask(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.view != null) {
            listener.view.setText(ResourceUtil.getString(R.string.zip_complete));
            listener.view.setVisibility(View.GONE);
        }
        if (listener.material != null) {
            listener.material.onUnZipComplete(listener.path);
        }
    }
}
