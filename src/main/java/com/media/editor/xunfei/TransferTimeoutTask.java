package com.media.editor.xunfei;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * Posted 10 minutes after the split starts. It only acts while the run is live and has neither
 * finished the batch nor ended with no result.
 */
class TransferTimeoutTask implements Runnable {
    final SpeechRecognitionHelper helper;

    TransferTimeoutTask(SpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!helper.cancelled
                && helper.status != SpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER
                && helper.status != SpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_timeout_hint));
            helper.cancel();
            helper.reportFailure("timeout_error");
        }
    }
}
