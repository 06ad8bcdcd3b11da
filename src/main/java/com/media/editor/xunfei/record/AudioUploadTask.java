/*
 * Uploads one recorded audio file for speech recognition, shifts each returned subtitle segment
 * from times within the file to times on the timeline, and hands off to RecognizeCompleteTask on
 * the UI thread. The results live on the shared helper, so RecognizeCompleteTask reads the same
 * list that was adjusted here.
 */
package com.media.editor.xunfei.record;

import com.media.editor.xunfeiWebapi.WebLfasrData;

import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * 上传录音文件 和 接收识别结果
 */
class AudioUploadTask implements Runnable {
    final RecordSpeechRecognitionHelper helper;
    final String audioPath;
    final double beginClipTimeSec;

    AudioUploadTask(RecordSpeechRecognitionHelper helper, String path, double d) {
        this.helper = helper;
        this.audioPath = path;
        this.beginClipTimeSec = d;
    }

    @Override
    public void run() {
        // Without a recognizer nothing is uploaded and no completion task is posted, so the
        // helper's status stays as it was.
        if (helper.demo == null) {
            return;
        }

        helper.webResults = helper.demo.uploadAudioFile_new(audioPath);
        // A cancel during the upload drops the results, because the completion task is never
        // posted.
        if (helper.cancelled) {
            return;
        }

        if (helper.webResults != null && helper.webResults.size() > 0) {
            Logger2.debug("mtest", "======生成完字幕==start==");
            for (int i = 0; i < helper.webResults.size(); i++) {
                WebLfasrData data = helper.webResults.get(i);
                // The clip start is converted to milliseconds before rounding, so the fraction is
                // kept. For example, 12.7 s adds 12700 ms.
                data.lStart += Math.round(beginClipTimeSec * 1000);
                data.lEnd += Math.round(beginClipTimeSec * 1000);
                Logger2.debug("mtest", "" + i + "  lStart: " + data.lStart + "  data.lEnd: " + data.lEnd + "  beginClipTimeSec: " + beginClipTimeSec + "  text: " + data.strText);
            }
            Logger2.debug("mtest", "======生成完字幕==end==");
        }
        ThreadUtils2.runOnUiThread(new RecognizeCompleteTask(this));
    }
}
