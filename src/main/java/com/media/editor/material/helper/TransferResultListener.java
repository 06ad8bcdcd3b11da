/*
 * Handles the reply to reportUsedTime sent by VoiceTransferQuota.reportTransferTime, and holds the
 * reported duration in whole seconds. Both outcomes send false to the owner's callback. On
 * success, and only while the fragment is still attached, a score notice shows the consumed
 * duration, such as 95 followed by the localized word for second.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.request.ScoreNotifier;
import com.media.editor.material.callback.TransferResultCallback;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

class TransferResultListener implements TransferResultCallback {
    final VoiceTransferQuota owner;
    final long durationSeconds;

    TransferResultListener(VoiceTransferQuota owner, long durationSeconds) {
        this.owner = owner;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void onSuccess() {
        // The callback is notified before the attachment checks, so it gets a result even after
        // the fragment is gone.
        owner.notifyCallback(false);
        if (owner.fragment == null) {
            return;
        }
        if (owner.fragment.getActivity() == null) {
            return;
        }
        if (owner.fragment.getContext() == null) {
            return;
        }

        ScoreNotifier.show(MediaApplication.getAppContext(),
                ResourceUtil.getString(R.string.voice_transfer_suc_consumed),
                durationSeconds + ResourceUtil.getString(R.string.second), 0);

    }

    @Override
    public void onError(int errorCode, String msg) {
        owner.notifyCallback(false);
        Logger2.error("mtest", msg + " 转写上报时长失败");
    }
}
