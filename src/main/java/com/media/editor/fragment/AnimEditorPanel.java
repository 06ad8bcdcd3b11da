package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.EditListener;

/**
 * 编辑页的时间轴编辑回调（SlideController → EditFragment）：片段删除/复制/拆分/裁剪/移动、
 * 素材记录/更新/拆分之后，工程已经改好，这里记一步撤销/重做并刷新底部编辑栏状态。
 * 同样的工程状态不会重复记录（editor_context.markUndoRedo 去重），暂停记录时（monitorUndoRedo(false, true)）不记。
 */
class AnimEditorPanel implements EditListener {
    private static final String TAG = "AnimEditorPanel";

    final EditFragment fragment;

    AnimEditorPanel(EditFragment fragment) {
        this.fragment = fragment;
    }

    private void commit(String from) {
        CourseLogger.log(TAG, "EditListener-" + from);
        editor_context.getInstance().commitUndoRedo();
        if (fragment.isAdded()) {
            fragment.updateViewState();
        }
    }

    @Override
    public void onStickerRecord(StickerObject object) {
        commit("onStickerRecord-" + object);
    }

    @Override
    public void onStickerRecordAt(StickerObject object, long startTime) {
        commit("onStickerRecordAt-" + object + "-startTime->" + startTime);
    }

    @Override
    public void onStickerUpdated(StickerObject object) {
        commit("onStickerUpdated-" + object);
    }

    @Override
    public void onStickerSplit(StickerObject first, StickerObject second) {
        commit("onStickerSplit-" + first + "-" + second);
    }

    @Override
    public void onClipsMoved() {
        commit("onClipsMoved");
    }

    @Override
    public void onClipCopied(ClipInfo copy) {
        commit("onClipCopied-" + (copy == null ? -1 : copy.index));
    }

    @Override
    public void onClipDeleted(MediaData data, ClipInfo clip) {
        commit("onClipDeleted-" + (clip == null ? -1 : clip.index));
    }

    @Override
    public void onClipSplit(ClipInfo first, ClipInfo second) {
        commit("onClipSplit-" + (first == null ? -1 : first.index));
    }

    @Override
    public void onClipCropped(ClipInfo clip) {
        commit("onClipCropped-" + (clip == null ? -1 : clip.index));
    }

    /**
     * An audio bean on the track that cannot be played at the playhead (null, negative start,
     * zero length, or not a music bean); updateViewState skips it. Only logged: the bean stays on
     * the track.
     */
    public void onAudioInvalid(BaseAudioBean bean) {
        if (bean == null) {
            CourseLogger.log(TAG, "onAudioInvalid-null bean");
            return;
        }
        CourseLogger.log(TAG, "onAudioInvalid-type->" + bean.getType() + "-start->" + bean.getStartTime()
                + "-duration->" + bean.getDuration());
    }
}
