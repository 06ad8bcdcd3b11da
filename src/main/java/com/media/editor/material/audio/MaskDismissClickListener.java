/*
 * Turns off the parent edit screen's VIP sign for masks when the parent is an EditFragment, then
 * commits the mask on the panel whatever the parent is.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class MaskDismissClickListener implements View.OnClickListener {
    final PipMaskFragment panel;

    MaskDismissClickListener(PipMaskFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.getParentFragment() != null && panel.getParentFragment() instanceof EditFragment) {
            ((EditFragment) panel.getParentFragment()).showVipTopSign(false, "mask");
        }
        panel.commitMask();
    }
}
