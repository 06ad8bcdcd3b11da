package com.media.editor.record;

import android.view.View;

/**
 * Only switches tabs when not already on the big-eye tab, so the adapter is not reset needlessly.
 */
class BeautyBigEyeClickListener implements View.OnClickListener {
    final BeautyDialogFragment owner;

    BeautyBigEyeClickListener(BeautyDialogFragment beautyDialogFragment) {
        this.owner = beautyDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (!owner.bigEyeTab.isSelected()) {
            owner.selectTab(false);
        }
    }
}
