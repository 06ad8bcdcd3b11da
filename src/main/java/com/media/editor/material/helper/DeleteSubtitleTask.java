/*
 * Removes one subtitle sticker id from every place it is recorded: the sticker controller, the
 * subtitle view, the sticker map, the media data's id list and the clip params' id list. The view
 * and the map must be non-null; the two lists are skipped when they or their owners are null.
 */
package com.media.editor.material.helper;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.StickerController;
import com.media.editor.view.SubtitleView;
import com.media.editor.xunfei.record.SubtitleClipParams;

import java.util.LinkedHashMap;

import common.logger.Logger2;

/**
 * 删除字幕任务
 * 删除指定 id 的字幕
 */
class DeleteSubtitleTask implements Runnable {
    
    private final BatchSubtitleHelper helper;
    private final int id;
    private final SubtitleView view;
    private final LinkedHashMap stickerMap;
    private final MediaData mediaData;
    private final SubtitleClipParams clipParams;
    
    DeleteSubtitleTask(BatchSubtitleHelper helper, int id, SubtitleView view, LinkedHashMap stickerMap, MediaData mediaData, SubtitleClipParams clipParams) {
        this.helper = helper;
        this.id = id;
        this.view = view;
        this.stickerMap = stickerMap;
        this.mediaData = mediaData;
        this.clipParams = clipParams;
    }
    
    @Override
    public void run() {
        // 从 StickerController 移除
        StickerController.getInstance().removeSticker(id, false);
        // 从 view 移除
        view.removeChild(id);
        // 从 stickerMap 移除
        stickerMap.remove(Integer.valueOf(id));
        // 从 mediaData.mlstXunfeiSubtilteIds 移除
        if (mediaData != null && mediaData.mlstXunfeiSubtilteIds != null && mediaData.mlstXunfeiSubtilteIds.contains(id)) {
            mediaData.mlstXunfeiSubtilteIds.remove(Integer.valueOf(id));
        }
        // 从 clipParams.stickerIds 移除
        if (clipParams != null && clipParams.stickerIds != null && clipParams.stickerIds.contains(id)) {
            clipParams.stickerIds.remove(Integer.valueOf(id));
        }
        Logger2.debug("mtest", "batchDeleteXFSubtitle post 批量删除 id: " + id);
    }
}
