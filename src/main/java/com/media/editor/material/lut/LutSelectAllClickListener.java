/*
 * Toggles apply-to-all for the LUT. It writes the state from before the toggle into every clip's
 * is_CurVideo flag, flips the checkbox and, when it ends up selected, calls applyLutToOtherClips.
 */
package com.media.editor.material.lut;

import android.view.View;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;

/**
 * 应用到全部
 */
class  LutSelectAllClickListener implements View.OnClickListener {
    final LutDialogFragment fragment;

    LutSelectAllClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        boolean selected = fragment.checkAllLayout.isSelected();

        // Every clip gets the old state, so turning the option on sets is_CurVideo to false on all
        // clips.
        for (MediaData data : EditorController.getInstance().getClipList()) {
            data.qhlut.is_CurVideo = selected;
        }
        fragment.checkAllLayout.setSelected(!selected);

        if (fragment.checkAllLayout.isSelected()) {
            fragment.applyLutToOtherClips();
        }

    }
}
