/*
 * Sends a cancel tap to the fragment's finishEditing, which pauses, writes the opening values back
 * into the clip and closes the panel.
 */
package com.media.editor.material.audio;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final VolumeEditFragment fragment;
    CancelClickListener2(VolumeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishEditing();
    }
}
