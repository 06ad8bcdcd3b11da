package com.media.editor.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * Runnable that shows the publish error dialog on the UI thread; PublishUploadCallback.onError
 * posts it there. It shows the server message only when that message names a failure reason, and
 * it offers retry and ignore buttons.
 */
class PublishErrorDialogTask implements Runnable {

    final PublishUploadCallback callback;
    final String message;

    PublishErrorDialogTask(PublishUploadCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        String msg = message;
        // Example: a null or empty message, or one without the localized failure-reason phrase, is
        // replaced by the generic publish-error text.
        if (TextUtils.isEmpty(message) || !message.contains(ResourceUtil.getString(R.string.the_reason_for_failure))) {
            msg = ResourceUtil.getString(R.string.video_publish_error);
        }
        // The dialog cannot be cancelled, so it closes only through RetryClickListener or
        // ClearAllClickListener.
        new AlertDialog.Builder(callback.fragment.context).setMessage(msg)
                .setPositiveButton(ResourceUtil.getString(R.string.publish_retry), new RetryClickListener(this))
                .setNegativeButton(ResourceUtil.getString(R.string.ignore), new ClearAllClickListener(this))
                .setCancelable(false).show();
    }
}
