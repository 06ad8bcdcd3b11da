package com.media.editor.material;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * A failure updates and hides the status view and tells the UnzipCallback the failure message.
 */
class UnzipFailRunnable implements Runnable {
    final UnzipCallbackAdapter owner;
    final String message;

    UnzipFailRunnable(UnzipCallbackAdapter owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (owner.statusView != null) {
            owner.statusView.setText(ResourceUtil.getString(R.string.zip_fail));
            owner.statusView.setVisibility(View.GONE);
        }

        if (owner.callback != null) {
            owner.callback.onError(message);
        }
    }
}
