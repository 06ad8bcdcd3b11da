/*
 * Sets the status view to the unzipping text on the UI thread while extraction runs, skipping a
 * null view.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class UnzippingTextTask implements Runnable {
    final UnzipListener listener;

    UnzippingTextTask(UnzipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.view != null) {
            listener.view.setText(ResourceUtil.getString(R.string.unzipping));
        }
    }
}
