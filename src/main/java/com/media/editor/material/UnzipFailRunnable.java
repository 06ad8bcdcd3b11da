package com.media.editor.material;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * A failure only updates and hides the status view. The UnzipCallback is never told.
 */
class UnzipFailRunnable implements Runnable {
    final UnzipCallbackAdapter owner;

    UnzipFailRunnable(UnzipCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            owner.statusView.setText(ResourceUtil.getString(R.string.zip_fail));
            owner.statusView.setVisibility(View.GONE);
        }
    }
}
