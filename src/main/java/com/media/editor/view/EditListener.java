package com.media.editor.view;

import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.StickerObject;

/**
 * 时间轴编辑操作的回调（SlideController → 编辑页）：片段的删除/复制/拆分/裁剪/移动，
 * 素材（贴纸、音频、字幕）的记录、更新和拆分，用于撤销/重做记录和刷新预览。
 */
public interface EditListener {
    /** a sticker was removed (or selected for a change) */
    void onStickerRecord(StickerObject object);

    /** a sticker was added or moved to startTime (ms) */
    void onStickerRecordAt(StickerObject object, long startTime);

    void onStickerUpdated(StickerObject object);

    void onStickerSplit(StickerObject first, StickerObject second);

    void onClipsMoved();

    void onClipCopied(ClipInfo copy);

    void onClipDeleted(MediaData data, ClipInfo clip);

    void onClipSplit(ClipInfo first, ClipInfo second);

    void onClipCropped(ClipInfo clip);

    /**
     * An audio item could not be applied (its file is missing or unreadable) and was skipped.
     * Listeners that show the skipped item override this; the default only logs it.
     */
    default void onAudioInvalid(BaseAudioBean bean) {
        CourseLogger.d("EditListener", "audio skipped: " + bean);
    }
}
