/*
 * Handles the delete button of the subtitle delete dialog. It dismisses the dialog and resolves
 * the clip, falling back to a lookup by the sticker's media id. Then it removes either the one
 * sticker or all transcribed subtitles of that clip, depending on the dialog's batch mode, and
 * posts XunfeiSubtitlesRemovedEvent when the clip is left with none.
 */
package com.media.editor.material.helper;

import android.app.Activity;
import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.MessageDialog;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.view.SubtitleView;
import common.logger.Logger2;

/**
 * Delete按钮点击监听
 */
class DeleteClickListener implements View.OnClickListener {
    final SubtitleTransferHelper subtitleHelper;
    final MessageDialog dialog;
    final MediaData mediaData;
    final BaseSticker sticker;
    final SubtitleView subtitleView;
    final SlideController editorFragment;
    final Activity activity;

    DeleteClickListener(SubtitleTransferHelper subtitleHelper, MessageDialog dialog,
                        MediaData mediaData, BaseSticker sticker, SubtitleView subtitleView,
                        SlideController editorFragment, Activity activity) {
        this.subtitleHelper = subtitleHelper;
        this.dialog = dialog;
        this.mediaData = mediaData;
        this.sticker = sticker;
        this.subtitleView = subtitleView;
        this.editorFragment = editorFragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        MediaData clipToProcess = mediaData;
        if (null == clipToProcess) {
            //通过id获取
            clipToProcess = SubtitleStickerHelper3.findClipById(sticker.mStrMediaId);
        }

        // If neither the passed clip nor the lookup found one, nothing is deleted; the dialog is
        // already closed by this point.
        if (clipToProcess == null) {
            return;
        }

        if (!dialog.isBatchMode()) {
            // The sticker view is deleted only when its index was really present in the clip's id
            // list, which keeps the two in step.
            if (subtitleHelper.removeSubtitle(clipToProcess, sticker.getIndex())) {
                //删除sticker
                SubtitleStickerHelper3.deleteSubtitleSticker(subtitleView, sticker, editorFragment);
            }

            if (clipToProcess.mlstXunfeiSubtilteIds.size() == 0) {
                EventBusHelper.post(new EventbusEvents.XunfeiSubtitlesRemovedEvent());
            }
        }//批量删除
        else {
            LoadingHelper.getInstance().showLoading(activity);
            long before = System.currentTimeMillis();

            // Stickers are deleted before the ids are cleared, because removeSubtitle(clip, -1)
            // clears this same list object; reversing the order would pass an empty list.
            SubtitleStickerHelper3.deleteSubtitleStickers(clipToProcess.mlstXunfeiSubtilteIds,
                    subtitleView, editorFragment);
            subtitleHelper.removeSubtitle(clipToProcess, -1);

            // Integer division turns milliseconds into whole seconds, so 2500 ms logs 2.
            Logger2.debug("mtest", "批量删除时长： " + (System.currentTimeMillis() - before) / 1000);

            LoadingHelper.getInstance().hideLoading();
            EventBusHelper.post(new EventbusEvents.XunfeiSubtitlesRemovedEvent());
        }
    }
}
