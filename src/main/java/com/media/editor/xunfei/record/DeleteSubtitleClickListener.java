/*
 * Runs the delete confirmed in the manager's dialog: with the box unchecked one subtitle sticker
 * is removed, and with it checked every sticker of the record clip is removed. Both paths update
 * the view and the clip's sticker id list through removeSubtitleIndex, and they post
 * SubtitleDeletedEvent once the clip has no subtitles left.
 */
package com.media.editor.xunfei.record;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.material.helper.SubtitleStickerHelper3;
import com.media.editor.util.MessageDialog;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView;

class DeleteSubtitleClickListener implements View.OnClickListener {
    final XunfeiRecordSubtitleManager manager;
    final MessageDialog dialog;
    final SubtitleClipParams voiceTransfer;
    final BaseSticker sticker;
    final SubtitleView view;
    final SlideController editorPanel;

    DeleteSubtitleClickListener(XunfeiRecordSubtitleManager manager, MessageDialog dialog, SubtitleClipParams clipParams, BaseSticker baseSticker, SubtitleView subtitleView, SlideController editorPanel) {
        this.manager = manager;
        this.dialog = dialog;
        this.voiceTransfer = clipParams;
        this.sticker = baseSticker;
        this.view = subtitleView;
        this.editorPanel = editorPanel;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // When no clip settings were passed in, they are found by the sticker's media id, which
        // findVoiceTransferById matches against a record's identity.
        SubtitleClipParams clip = this.voiceTransfer == null ? this.manager.findVoiceTransferById(sticker.mStrMediaId) : this.voiceTransfer;
        if (clip == null) {
            return;
        }

        if (!dialog.isChecked()) {
            //单个删除
            boolean result = this.manager.removeSubtitleIndex(clip, sticker.getIndex());
            // The view's sticker is removed only when its index was in the clip's list; an index
            // not in the list leaves both untouched.
            if (result) {
                SubtitleStickerHelper3.deleteSubtitleSticker(this.view, sticker, this.editorPanel);
            }

            if (clip.stickerIds == null || clip.stickerIds.size() == 0) {
                EventbusEvents.SubtitleDeletedEvent event = new EventbusEvents.SubtitleDeletedEvent();
                EventBusHelper.post(event);
            }
        } else {
            //全部删除
            SubtitleStickerHelper3.deleteSubtitleStickers(clip.stickerIds, this.view, this.editorPanel);
            this.manager.removeSubtitleIndex(clip, -1);
            StickerController.getInstance().updateSticker(null, false, true);

            EventbusEvents.SubtitleDeletedEvent event = new EventbusEvents.SubtitleDeletedEvent();
            EventBusHelper.post(event);
        }

    }
}
