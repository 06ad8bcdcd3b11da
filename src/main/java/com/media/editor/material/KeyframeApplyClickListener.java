/*
 * Handles the top bar cancel button by reporting the item index, the initial progress from the
 * arguments and the seek bar maximum to lutCallback.onCancel.
 */
package com.media.editor.material;

import android.view.View;

class KeyframeApplyClickListener implements View.OnClickListener {
    final KeyframeFragment owner;

    KeyframeApplyClickListener(KeyframeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.lutCallback != null) {
            // The maximum is 0 when no built-in seek bar was bound, which happens whenever a
            // custom layout is used.
            owner.lutCallback.onCancel(owner.itemIndex, owner.processValue,
                    owner.seekBar == null ? 0 : owner.seekBar.getMax(), false, true);
        }
    }
}
