/*
 * Ten-minute watchdog posted by splitRecordAudio: if it runs before the helper is cancelled or
 * finished, it shows a timeout toast, cancels the helper and records a timeout_error statistic.
 */
package com.media.editor.xunfei.record;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum;

class BatchTimeoutTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;

    BatchTimeoutTask(RecordSpeechRecognitionHelper helper) {
        this.helper = helper;
    }

    public void run() {
        // A null status (never set) also counts as unfinished, while BATCH_CREATE_SUBTITLE_OVER or
        // RECOGNIZE_NONE turn a late run into a no-op.
        if (!helper.cancelled && helper.status != XFVoiceTransferSubtitleStatusEnum.BATCH_CREATE_SUBTITLE_OVER && helper.status != XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_timeout_hint));
            helper.cancel();
            helper.reportFailure("timeout_error");
        }
    }
}
