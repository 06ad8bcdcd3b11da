package com.media.editor.fragment;

import android.view.View;

import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

/**
 * Selection changes made on the preview's sticker layer (SubtitleView): the page's current
 * sticker follows them, the timeline marks the same sticker, and the sticker's edit pop is shown
 * (or hidden when nothing is selected).
 */
class EditSubtitleViewInterface implements SubtitleView.SelectionListener {
    final EditFragment fragment;

    EditSubtitleViewInterface(EditFragment fragment) {
        this.fragment = fragment;
    }

    /** A tap on the already selected sticker: subtitles open their text editor. */
    @Override
    public void onActionStart(int stickerId) {
        BaseSticker sticker = StickerController.getInstance().getSticker(stickerId);
        if (sticker == null) {
            return;
        }
        fragment.currentSticker = sticker;
        if (sticker instanceof SubtitleSticker && fragment.subtitleView != null) {
            SubtitleView.BaseChildView view = fragment.subtitleView.getCurImageView();
            if (view != null) {
                fragment.showSubtitleEditPop(view, sticker);
            }
        }
    }

    @Override
    public void onActionEnd() {
        if (fragment.timelineController != null) {
            fragment.timelineController.clearStickerSelection();
        }
    }

    /** The selected sticker changed; -1 means none is selected any more. */
    @Override
    public void onActionChanged(int stickerId) {
        BaseSticker sticker = stickerId == -1 ? null : StickerController.getInstance().getSticker(stickerId);
        fragment.currentSticker = sticker;
        if (fragment.timelineController != null) {
            fragment.timelineController.refreshSelectedSticker(sticker);
        }
        fragment.openStickerEditPop(sticker == null ? View.GONE : View.VISIBLE);
    }
}
