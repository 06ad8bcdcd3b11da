package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;

/**
 * Opens re-edit, but does nothing at all when MediaApplication.isOverSea() is true.
 */
class ShowMenuClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    ShowMenuClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        if (MediaApplication.isOverSea()) {
            return;
        }
        owner.reEdit();
    }
}
