/*
 * Handles the top bar confirm button: it reports the item index, the latest seek progress and the
 * seek bar maximum to lutCallback.onConfirm. It then checks the parent fragment against three
 * known types and calls that parent's own member with false and an empty string. Any other parent,
 * or no parent, gets no notice.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.audio.PipMaskFragment;
import com.media.editor.material.fragment.PipMixFragment;

class KeyframeConfirmClickListener implements View.OnClickListener {
    final KeyframeFragment owner;

    KeyframeConfirmClickListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.lutCallback != null) {
            // The value sent here is progress, the value the seek bar last changed to, whereas
            // cancel sends the initial processValue.
            owner.lutCallback.onConfirm(owner.itemIndex, owner.progress,
                    owner.seekBar == null ? 0 : owner.seekBar.getMax(), false, true);
        }
        // 确认之后通知父fragment
        if (owner.getParentFragment() != null) {
            // Only the first matching type is handled, and each branch checks its member for null
            // first, so a parent whose member is unset is skipped without error.
            if (owner.getParentFragment() instanceof MeihuaFragment) {
                if (((MeihuaFragment) owner.getParentFragment()).bottomFragment != null) {
                    ((MeihuaFragment) owner.getParentFragment()).bottomFragment.showVipTopSign(false, "");
                }
            } else if (owner.getParentFragment() instanceof PipMixFragment) {
                if (((PipMixFragment) owner.getParentFragment()).stateListener != null) {
                    ((PipMixFragment) owner.getParentFragment()).stateListener.onStateChanged(false, "");
                }
            } else if (owner.getParentFragment() instanceof PipMaskFragment) {
                if (((PipMaskFragment) owner.getParentFragment()).editorFragment != null) {
                    ((PipMaskFragment) owner.getParentFragment()).editorFragment.showVipTopSign(false, "");
                }
            }
        }
    }
}
