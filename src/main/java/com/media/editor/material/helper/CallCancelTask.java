/*
 * Runnable that cancels the given OkHttp call, unless it is null or already cancelled, and then
 * dismisses the shared loading indicator; VoiceTransferQuota posts it 5000 ms after it starts a
 * query.
 */
package com.media.editor.material.helper;

import com.media.editor.helper.LoadingHelper;

import common.logger.Logger2;

import okhttp3.Call;

class CallCancelTask implements Runnable {
    final VoiceTransferQuota owner;
    final Call call;

    CallCancelTask(VoiceTransferQuota owner, Call call) {
        this.owner = owner;
        this.call = call;
    }

    @Override
    public void run() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
            LoadingHelper.getInstance().dismiss();
            Logger2.info("mtest", "5取消任务 isExecuted  ");
        }
    }
}
