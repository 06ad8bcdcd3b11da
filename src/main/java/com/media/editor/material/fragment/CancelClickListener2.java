/*
 * Handles the cancel tap of FrameAdjustDialogFragment. When fromType is null, it detaches the
 * slide controller and notifies the listener. In video-beautify mode it notifies and clears the
 * selection. Any other fromType does nothing.
 */
package com.media.editor.material.fragment;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener{
    final FrameAdjustDialogFragment owner;

    CancelClickListener2(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.fromType != null) {
            if (owner.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {
                owner.notifyListener();
                owner.clearSelection();
            }
            return;
        }
        owner.detachSlideController();
        owner.notifyListener();
    }
}
