/*
 * Inserts one sticker, looked up by id in a batch map shared with the other tasks of its batch,
 * into the SubtitleView and registers it with StickerController. addRecordSubtitlesEx posts one of
 * these per sticker. If the sticker is a SubtitleSticker, its view is created before the insert.
 * The task has to run before RecordRecoverFinishTask clears that map, or the lookup returns null.
 */
package com.media.editor.material.helper;

import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.Map;

class RecoverRecordSubtitleTask implements Runnable {
    final SubtitleStickerHelper2 owner;
    final Map stickerMap;
    final Integer stickerId;
    final SubtitleView subtitleView;

    RecoverRecordSubtitleTask(SubtitleStickerHelper2 owner, Map stickerMap, Integer stickersId, SubtitleView subtitleView) {
        this.owner = owner;
        this.stickerMap = stickerMap;
        stickerId = stickersId;
        this.subtitleView = subtitleView;
    }

    @Override
    public void run() {
        BaseSticker sticker = (BaseSticker) stickerMap.get(stickerId);
        if (sticker instanceof SubtitleSticker) {
            ((SubtitleSticker) sticker).createView(false);
        }
        // The view gets the sticker first, and only then is it added to the controller; the log
        // reads the index from the same sticker.
        this.subtitleView.insertSticker(sticker);
        StickerController.getInstance().addSticker(sticker, false, true);
        Logger2.log("mtest","post recoverView index: "+sticker.getIndex());
    }
}
