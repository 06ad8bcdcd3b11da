/*
 * Runs on the UI thread after the upload: a non-empty result list marks the helper RECOGNIZE_OK
 * and is turned into subtitles, with SubtitleDoneNotifier as the batch listener. A null or empty
 * list marks RECOGNIZE_NONE and only notifies that subtitles are ready.
 */
package com.media.editor.xunfei.record;

class RecognizeCompleteTask implements Runnable {
    final AudioUploadTask task;

    RecognizeCompleteTask(AudioUploadTask audioUploadTask) {
        this.task = audioUploadTask;
    }

    @Override
    public void run() {
        if (task.helper.webResults != null && task.helper.webResults.size() > 0) {
            task.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_OK;
            task.helper.dispatchBatch(task.helper.webResults, new SubtitleDoneNotifier(this));
        } else {
            task.helper.status = RecordSpeechRecognitionHelper.XFVoiceTransferSubtitleStatusEnum.RECOGNIZE_NONE;
            task.helper.notifySubtitleReady();
        }
    }
}
