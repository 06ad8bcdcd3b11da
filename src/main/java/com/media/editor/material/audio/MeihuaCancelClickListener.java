/*
 * Confirm button handler: commits the pages' edits through finishEditing while they still exist,
 * drops pending handler tasks, then dismisses the panel.
 */
package com.media.editor.material.audio;

import android.view.View;

class MeihuaCancelClickListener implements View.OnClickListener {
    final EditBottomMeihuaFragment owner;

    MeihuaCancelClickListener(EditBottomMeihuaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.finishEditing();
        owner.handler.removeCallbacksAndMessages(null);
        owner.dismiss();
    }
}
