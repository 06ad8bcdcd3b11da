package com.media.editor.xunfei;

import com.qihoo.ffmpegcmd.FFmpegListener;

import common.ThreadUtils;
import common.logger.Logger;

/**
 * Handles the ffmpeg result of extracting the clip's audio: on success the audio goes to
 * recognition, on failure the run is cancelled and reported.
 */
class AudioSplitCallback implements FFmpegListener {
    final SpeechRecognitionHelper helper;
    final String outFile;

    AudioSplitCallback(SpeechRecognitionHelper helper, String outFile) {
        this.helper = helper;
        this.outFile = outFile;
    }

    @Override
    public void onSuccess() {
        Logger.debug("mtest", "outFile: " + outFile);
        // After cancel, a late success is dropped and no upload starts.
        if (helper.cancelled) {
            return;
        }
        helper.status = SpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE;
        // The extracted length in seconds, the same span the split was asked for.
        double audioLen = 0;
        if (helper.mediaData != null) {
            audioLen = (helper.mediaData.endTime - helper.mediaData.beginTime) * helper.mediaData.dbSpeed / 1000.0;
        }
        helper.uploadAudio(outFile, audioLen);
    }

    @Override
    public void onFailure() {
        helper.status = SpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.SPLIT_FAILED;
        Logger.e(helper.tag, "语音分离失败 " + outFile);
        ThreadUtils.post(new SplitFailedTask(helper));
        // Cancelled on the UI thread, where the listener expects onCancel.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                helper.cancel();
                helper.reportFailure("audio_split_error");
            }
        });
    }

    @Override
    public void onProgress(float progress) {
    }
}
