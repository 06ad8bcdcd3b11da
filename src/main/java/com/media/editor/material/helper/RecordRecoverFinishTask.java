/*
 * Finishes one batch from addRecordSubtitlesEx: it refreshes the editor project, then clears the
 * batch's own map (not StickerController's), which must happen after every
 * RecoverRecordSubtitleTask of that batch has read its sticker.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.editor_context;

import common.logger.Logger2;

import java.util.Map;

class RecordRecoverFinishTask implements Runnable {

    final SubtitleStickerHelper2 owner;
    final Map stickerMap;

    RecordRecoverFinishTask(SubtitleStickerHelper2 owner, Map stickerMap) {
        this.owner = owner;
        this.stickerMap = stickerMap;
    }

    @Override
    public void run() {
        editor_context.getInstance().refreshProject(true);
        stickerMap.clear();
        Logger2.log("mtest","post recoverView over ");
    }
}
