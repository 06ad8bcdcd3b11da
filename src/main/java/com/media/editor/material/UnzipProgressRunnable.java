/*
 * Runs on the UI thread for each unzip progress report and sets the status view, if there is one,
 * to the unzipping text.
 */
package com.media.editor.material;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class UnzipProgressRunnable implements Runnable {
    final UnzipCallbackAdapter owner;

    UnzipProgressRunnable(UnzipCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            owner.statusView.setText(ResourceUtil.getString(R.string.unzipping));
        }

        if (owner.callback != null) {
            owner.callback.onError("");
        }
    }
}
