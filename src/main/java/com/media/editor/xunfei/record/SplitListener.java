/*
 * FFmpeg callback for the audio split that splitVideoAudio starts. On success it moves status to
 * RECOGNIZE and passes the extracted file and its start offset in seconds to recognizeAudio. On
 * failure it marks SPLIT_FAILED, posts SplitFailRecoverTask to the UI thread and records
 * audio_split_error. Progress is ignored.
 */
package com.media.editor.xunfei.record;

import android.util.Log;

import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum;
import com.qihoo.ffmpegcmd.FFmpegListener;

import common.ThreadUtils2;
import common.logger.Logger2;

class SplitListener implements FFmpegListener {
    final RecordSpeechRecognitionHelper helper;
    final String outFile;
    final float startTime;

    SplitListener(RecordSpeechRecognitionHelper helper, String outFile, float startTime) {
        this.helper = helper;
        this.outFile = outFile;
        this.startTime = startTime;
    }

    public void onSuccess() {
        Log.d("mtest", "outFile: " + this.outFile);
        // A split that finishes after cancel is dropped, so no upload starts and the status stays
        // unchanged.
        if (!helper.cancelled) {
            helper.status = XFVoiceTransferSubtitleStatusEnum.RECOGNIZE;
            helper.recognizeAudio(this.outFile, this.startTime);
        }
    }

    public void onFailure() {
        helper.status = XFVoiceTransferSubtitleStatusEnum.SPLIT_FAILED;
        Logger2.e(helper.TAG, "语音分离失败 " + outFile);
        ThreadUtils2.runOnUiThread(new SplitFailRecoverTask(this));
        helper.reportFailure("audio_split_error");
    }

    public void onProgress(float val) {
    }
}
