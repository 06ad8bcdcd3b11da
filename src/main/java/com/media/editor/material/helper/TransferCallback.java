/*
 * Receives the speech-to-subtitle lifecycle for one clip and mirrors it into the owning
 * SubtitleTransferHelper. onStart selects the clip in the editor and records isTransferring and
 * currentMediaId, while onComplete and onCancel reset the controller, unlock the frame slide and
 * clear both values again. Completion also posts a VoiceTransferStateEvent and a statistics event.
 */
package com.media.editor.material.helper;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.RecordSpeechRecognitionHelper;
import com.media.editor.xunfeiWebapi.WebLfasrData;
import common.logger.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * 语音转字幕Callback
 */
class TransferCallback implements RecordSpeechRecognitionHelper.SubtitleCallback {
    final SubtitleTransferHelper subtitleHelper;
    final SlideController editorFragment;
    final MediaData mediaData;

    TransferCallback(SubtitleTransferHelper subtitleHelper, SlideController editorFragment, MediaData clip) {
        this.subtitleHelper = subtitleHelper;
        this.editorFragment = editorFragment;
        this.mediaData = clip;
    }

    @Override
    public void onComplete(XunfeiSubtitleSticker xunfeiSubtitleSticker, SubtitleView.BaseChildView baseChildView,List<WebLfasrData> webLfasrDataList) {
        // Resets whatever controller the helper holds now, which transferFromSticker may have
        // replaced since this callback was bound.
        subtitleHelper.voiceTransferController.reset();
        if (editorFragment != null) {
            editorFragment.unlockFrameSlide();
        }
        subtitleHelper.isTransferring = false;

        EventbusEvents.VoiceTransferStateEvent event = new EventbusEvents.VoiceTransferStateEvent();
        //1=语音转写完成
        event.state = 1;
        EventBusHelper.post(event);

        // Cleared to "" rather than null, and transferFromSticker compares clip ids against this
        // value.
        subtitleHelper.currentMediaId = "";

        try {
            HashMap<String, String> map = new HashMap<String, String>();
            // totalDuring 音频时长 cropDuring 剪切时长
            map.put("totalDuring", "" + mediaData.duratioin);
            // The crop length is endTime minus beginTime, so begin 1000 and end 4000 report
            // "3000"; any exception while building the event is swallowed.
            map.put("cropDuring", "" + (mediaData.endTime - mediaData.beginTime));
            StatisticsHelper.onEvent(MediaApplication.getAppContext(),
                    "qhme_xf_voice_transfer_create_success",
                    map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        if (editorFragment != null && mediaData != null) {
            // Moves the slide controller's selection to the clip's position, found by its id.
            int inEditorPosition = editor_context.getInstance().findIndexById(mediaData.getId());
            editorFragment.setSelectedIndex(inEditorPosition);
        }
        subtitleHelper.isTransferring = true;
        subtitleHelper.currentMediaId = mediaData.getId();
    }

    @Override
    public void onCancel() {
        subtitleHelper.voiceTransferController.reset();
        if (editorFragment != null) {
            editorFragment.unlockFrameSlide();
        }
        subtitleHelper.isTransferring = false;
        // Unlike onComplete, cancelling posts no state event and no statistics.
        subtitleHelper.currentMediaId = "";
    }

    @Override
    public void onBatchStart() {

        // Only unlocks the frame slide; the transfer flags stay set until onComplete or onCancel.
        if (editorFragment != null) {
            editorFragment.unlockFrameSlide();
            Logger2.debug("mtest", "得到转写结果 停止slide loading");
        }

    }
}
