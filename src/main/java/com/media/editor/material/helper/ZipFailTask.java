/*
 * Runs on the UI thread after a failed extraction, setting the status view to the failure text and
 * then hiding it; the StickerMaterial is not notified.
 */
package com.media.editor.material.helper;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class ZipFailTask implements Runnable {
    final UnzipListener listener;

    ZipFailTask(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.view != null) {
            listener.view.setText(ResourceUtil.getString(R.string.zip_fail));
            listener.view.setVisibility(View.GONE);
        }
    }
}
