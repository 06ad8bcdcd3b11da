/*
 * Keeps the subtitle view and the edit-state listener in step with the subtitle material panel.
 * Both the view and the listener may be null, and each is checked separately.
 */
package com.media.editor.material.helper;

import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FragmentSubtitleClassify;

/**
 * 字幕素材显示/隐藏相关消息回调
 */
class SubtitleMaterialCallback implements MaterialBaseHelper.VisibilityListener {
    final StickerEncapsulationHelper owner;

    SubtitleMaterialCallback(StickerEncapsulationHelper helper) {
        owner = helper;
    }


    @Override
    public void onShown() {
        if (owner.subtitleView != null) {
            // The current view is unselected only in ADD mode, so editing an existing subtitle
            // keeps its selection while the panel is shown.
            if (FragmentSubtitleClassify.operateStyle == SubtitleOperateStyleEnum.ADD) {
                owner.subtitleView.unselectCurrentView();
            }
            owner.subtitleView.isEditing = true;
            owner.subtitleView.setMaterialLayoutVisible(true);
        }
        if (owner.stateListener != null) {
            owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, true);
        }
    }

    @Override
    public void onHidden() {
        if (owner.subtitleView != null) {
            // isEditing is set true before the layout is hidden and the view unselected, and
            // cleared only afterwards, so both calls run with the editing flag set.
            owner.subtitleView.isEditing = true;
            owner.subtitleView.setMaterialLayoutVisible(false);
            owner.subtitleView.unselectCurrentView();
            owner.subtitleView.isEditing = false;
        }
        if (owner.stateListener != null) {
            owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, false);
        }
    }
}
