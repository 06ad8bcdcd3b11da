package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.audio.MeihuaFragment;

class QualityClickListener implements View.OnClickListener{
    final FrameAdjustDialogFragment owner;

    QualityClickListener(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    /**
     * The VIP sign for quality is shown only when the parent is a MeihuaFragment that has a bottomFragment.
     * The intensity callback passes the current progress, the apply-to-all state and type 2.
     */
    @Override
    public void onClick(View view) {
        if (!(owner.getParentFragment() == null || !(owner.getParentFragment() instanceof MeihuaFragment) || ((MeihuaFragment) owner.getParentFragment()).bottomFragment == null)) {
            ((MeihuaFragment) owner.getParentFragment()).bottomFragment.showVipTopSign(true, "qualitykey");
        }
        if (owner.intensityListener != null) {
            int progress = owner.bothEndSeekBar.getProgress();
            owner.intensityListener.onIntensityChanged(owner.clipIndex, progress, owner.ll_checkAll.isSelected(), false, owner, 2);
        }
    }
}
