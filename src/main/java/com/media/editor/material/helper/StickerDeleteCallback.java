/*
 * Handles the events of the sticker delete popup for a StickerEncapsulationHelper. Choosing delete
 * hides the subtitle view's guide lines and removes the current sticker by its index. Dismissing
 * the popup clears the view's selection.
 */
package com.media.editor.material.helper;

import com.media.editor.fragment.EditFragment;
import com.media.editor.pop.subpop.StickerDeletePop;
import com.media.editor.video.StickerController;

import common.logger.Logger2;

/**
 * 动态贴图删除相关消息回调
 */
class StickerDeleteCallback implements StickerDeletePop.DeleteListener {
    final StickerEncapsulationHelper owner;

    StickerDeleteCallback(StickerEncapsulationHelper helper) {
        owner = helper;
    }

    @Override
    public void onDelete() {
        owner.subtitleView.hideLines();
        // With no current sticker, only a warning is logged and nothing is removed.
        if (owner.currentSticker != null) {
            StickerController.getInstance().removeSticker(owner.currentSticker.getIndex());
        } else {
            Logger2.warn(EditFragment.class.getName(), " deleteSticker mSticker is null " + owner.currentSticker);
        }
    }

    @Override
    public void onDismiss() {
        owner.subtitleView.unselectCurrentView();
    }
}
