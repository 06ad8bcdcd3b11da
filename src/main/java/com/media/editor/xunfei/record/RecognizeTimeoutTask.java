/*
 * Ten-minute watchdog posted by splitVideoAudio: unless the helper is cancelled or at
 * BATCH_CREATE_SUBTITLE_OVER or RECOGNIZE_NONE, it shows a timeout toast, cancels the helper and
 * logs timeout_error.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class RecognizeTimeoutTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;

    RecognizeTimeoutTask(RecordSpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    public void run() {
        // A null status passes this check as well.
        if (!helper.cancelled && helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER && helper.status != RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_timeout_hint));
            helper.cancel();
            helper.reportFailure("timeout_error");
        }
    }
}
