/*
 * Toggles the apply-to-all check icon's selected state on each click; VideoEditFragment copies
 * that state onto the clip in finishEditing.
 */
package com.media.editor.material.audio;

import android.view.View;

class CheckAllClickListener implements View.OnClickListener {
    final VideoEditFragment fragment;

    CheckAllClickListener(VideoEditFragment videoEditFragment) {
        fragment = videoEditFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkAllIcon.setSelected(!fragment.checkAllIcon.isSelected());
    }
}
