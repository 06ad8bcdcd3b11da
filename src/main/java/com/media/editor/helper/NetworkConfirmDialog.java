package com.media.editor.helper;

import android.app.Activity;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ConfirmDialog2;

/**
 * Asks before an upload over mobile data; "Continue" calls onRetry of the task that carries the
 * upload, "Cancel" its onCancel.
 */
public class NetworkConfirmDialog {

    public static void show(Activity activity, final DialogHelper.RetryListener retryListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new ConfirmDialog2(activity, false)
                .setMessage(activity.getString(R.string.coreutils_mobile_upload_hint))
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onCancel();
                        }
                    }
                }, activity.getString(R.string.page_state_cancel), "")
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    }
                }, activity.getString(R.string.coreutils_continue), "")
                .show();
    }
}
