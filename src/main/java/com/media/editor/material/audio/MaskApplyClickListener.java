/*
 * Confirm click for the mask panel. With no mask style chosen it only shows a toast asking the
 * user to pick a mask. Otherwise it turns on the parent edit screen's VIP sign and opens the
 * keyframe editor.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class MaskApplyClickListener implements View.OnClickListener {
    final PipMaskFragment panel;

    MaskApplyClickListener(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.sticker.mask_style == PIPEditor.MaskStyle.none) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.select_a_mask));
        } else {
            // The VIP sign is set only when the parent is an EditFragment, but the keyframe editor
            // opens either way.
            if (panel.getParentFragment() != null && panel.getParentFragment() instanceof EditFragment) {
                ((EditFragment) panel.getParentFragment()).showVipTopSign(true, "pipmaskkey");
            }
            panel.showKeyFrameEditor();
        }
    }
}
