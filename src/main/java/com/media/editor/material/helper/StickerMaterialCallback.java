/*
 * Keeps the subtitle view and the edit-state listener in step with the sticker material panel.
 * Showing the panel clears the current selection, marks the view as editing and shows its material
 * layout; hiding it clears the editing flag and the layout.
 */
package com.media.editor.material.helper;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.MaterialTypeEnum;

class StickerMaterialCallback implements MaterialBaseHelper.VisibilityListener {
    final StickerEncapsulationHelper owner;

    StickerMaterialCallback(StickerEncapsulationHelper helper) {
        owner = helper;
    }

    @Override
    public void onShown() {
        owner.subtitleView.unselectCurrentView();
        owner.subtitleView.isEditing = true;
        owner.subtitleView.setMaterialLayoutVisible(true);
        // stateListener is optional; the STICKER state is reported only when one is set.
        if (owner.stateListener != null) {
            owner.stateListener.onEditStateChanged(MaterialTypeEnum.STICKER, true);
        }
    }

    @Override
    public void onHidden() {
        owner.subtitleView.isEditing = false;
        owner.subtitleView.setMaterialLayoutVisible(false);

        if (owner.stateListener != null) {
            owner.stateListener.onEditStateChanged(MaterialTypeEnum.STICKER, false);
        }
    }
}
