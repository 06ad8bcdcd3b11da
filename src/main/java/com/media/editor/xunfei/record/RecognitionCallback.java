/*
 * Keeps the manager's transfer state in step with one record clip's recognition: onStart marks it
 * busy and stores the clip's voice id, while onComplete and onCancel clear both, release the tip
 * and tell the task callback it finished. Each change is broadcast as a SpeechTransferEvent
 * carrying the current id, so listeners see the clip's voice id at start and an empty id
 * afterwards. startRecognition reads transferring and currentMediaId to refuse a second
 * recognition and to pick its toast.
 */
package com.media.editor.xunfei.record;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.List;

class RecognitionCallback implements RecordSpeechRecognitionHelper.SubtitleCallback {
    final SubtitleTaskCallback callback;
    final SubtitleClipParams voiceTransfer;
    final XunfeiRecordSubtitleManager manager;

    RecognitionCallback(XunfeiRecordSubtitleManager manager, SubtitleTaskCallback subtitleTaskCallback, SubtitleClipParams clipParams) {
        this.manager = manager;
        this.callback = subtitleTaskCallback;
        this.voiceTransfer = clipParams;
    }

    @Override
    public void onComplete(XunfeiSubtitleSticker mClickLabelSticker, SubtitleView.BaseChildView mEditingView, List<WebLfasrData> webLfasrDataList) {
        // The tip leaves its busy state before the flags are cleared; only onComplete also posts
        // SubtitleFinishEvent with state 1.
        this.manager.subtitleTip.finishTransfer();
        if (this.callback != null) {
            this.callback.onFinish();
        }
        //结束转换
        this.manager.transferring = false;
        //发送完了字幕
        EventbusEvents.SubtitleFinishEvent event = new EventbusEvents.SubtitleFinishEvent();
        event.state = 1;
        EventBusHelper.post(event);

        //清空当前转换id
        this.manager.currentMediaId = "";
        // Because currentMediaId was just emptied, this event carries an empty task id, telling
        // listeners no clip is being transferred.
        EventbusEvents.SpeechTransferEvent speechTransferEvent = new EventbusEvents.SpeechTransferEvent();
        speechTransferEvent.taskId = this.manager.currentMediaId;
        EventBusHelper.post(speechTransferEvent);
    }

    @Override
    public void onStart() {
        //开始
        if (this.callback != null) {
            this.callback.onStart();
        }
        this.manager.transferring = true;
        //设置当前转换id
        this.manager.currentMediaId = voiceTransfer.voiceId;
        EventbusEvents.SpeechTransferEvent event = new EventbusEvents.SpeechTransferEvent();
        event.taskId = this.manager.currentMediaId;
        EventBusHelper.post(event);
    }

    @Override
    public void onCancel() {
        this.manager.subtitleTip.finishTransfer();
        if (this.callback != null) {
            this.callback.onFinish();
        }
        //取消
        this.manager.transferring = false;
        //取消该id 的转换
        this.manager.currentMediaId = "";
        EventbusEvents.SpeechTransferEvent event = new EventbusEvents.SpeechTransferEvent();
        event.taskId = this.manager.currentMediaId;
        EventBusHelper.post(event);
    }

    /**
     * The batch creation of the stickers began; transferring and the current id stay as they
     * are until onComplete or onCancel.
     */
    @Override
    public void onBatchStart() {
    }

    public void onError() {
    }

}
