package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;

class ClipAdjustClickListener implements View.OnClickListener{
    final FrameAdjustDialogFragment owner;

    ClipAdjustClickListener(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    /**
     * Every clip's flag is set to the old state before the toggle, so each clip gets the inverse
     * of the new selected state. setCheckAll(true) runs only when the toggle turns it on.
     */
    @Override
    public void onClick(View view) {
        boolean isSelected = owner.ll_checkAll.isSelected();
        for (MediaData videoFile : EditorController.getInstance().getClipList()) {
            videoFile.mLayerAdjust.bCurLayerAdjust = isSelected;
        }
        owner.ll_checkAll.setSelected(!isSelected);
        if (owner.ll_checkAll.isSelected()) {
            owner.setCheckAll(true);
        }
    }
}
