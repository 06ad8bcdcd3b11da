/*
 * Sets the unzipping text on the listener's label on the UI thread, once per progress callback; a
 * null label is skipped.
 */
package com.media.editor.material.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class SetUnzippingTextRunnable implements Runnable {
    final UnzipListener2 parent;

    SetUnzippingTextRunnable(UnzipListener2 listener) {
        parent = listener;
    }

    @Override
    public void run() {
        if (parent.label != null) {
            parent.label.setText(ResourceUtil.getString(R.string.unzipping));
        }
    }
}
