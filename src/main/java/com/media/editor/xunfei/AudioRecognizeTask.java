package com.media.editor.xunfei;

import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.List;

import common.ThreadUtils;
import common.logger.Logger;

/**
 * 上传音频 和 接收识别结果 (pool thread); the outcome is handled on the UI thread.
 */
class AudioRecognizeTask implements Runnable {
    final SpeechRecognitionHelper helper;
    final String audioPath;
    final double audioLen;

    AudioRecognizeTask(SpeechRecognitionHelper helper, String path, double audioLen) {
        this.helper = helper;
        this.audioPath = path;
        this.audioLen = audioLen;
    }

    @Override
    public void run() {
        if (helper.lfasrClient == null) {
            return;
        }
        Logger.debug("mtest", "upload " + audioPath + " len " + audioLen);
        // Blocking network call: upload, then poll until the transcription is done.
        final List<WebLfasrData> results = helper.lfasrClient.uploadAudioFile_new(audioPath);
        // A cancel during the upload drops the results.
        if (helper.cancelled) {
            return;
        }
        helper.results = results;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (helper.cancelled) {
                    return;
                }
                if (results != null && results.size() > 0) {
                    helper.status = SpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_OK;
                    helper.onRecognizedResults(results, null);
                } else {
                    // Nothing recognized: the listener is still told, with no sticker.
                    helper.status = SpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE;
                    helper.notifyListener();
                }
            }
        });
    }
}
