package com.media.editor.fragment;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * The segments were merged: on finish the page saves and closes; after the source ended the controls come back.
 */
class MergeResultRunnable implements Runnable {
    final RecordFragment3 fragment;
    final boolean success;

    MergeResultRunnable(RecordFragment3 fragment, boolean success) {
        this.fragment = fragment;
        this.success = success;
    }

    @Override
    public void run() {
        if (!success) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.record_merge_failed));
        }
        if (fragment.stopRequested) {
            fragment.stopRequested = false;
            if (success) {
                fragment.finishAfterDelay();
            }
        } else if (fragment.pauseRequested) {
            fragment.pauseRequested = false;
            fragment.showIdleUi();
        }
    }
}
